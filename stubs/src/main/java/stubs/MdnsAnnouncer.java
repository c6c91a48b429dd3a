/*
 * Stand-in for the network's mDNS announcements (a device announcing its wireless-debugging
 * services, _adb-tls-pairing._tcp and _adb-tls-connect._tcp, or an older _adb._tcp): the phone's
 * NsdManager is the Robolectric host's, whose ShadowNsdManager keeps the app's discovery and
 * resolve listeners but finds nothing by itself. An announced service (name, type, port on
 * 127.0.0.1) is registered with the host's NsdManager and, until the start ends, handed to every
 * discovery listener of its type (onServiceFound), and each resolve request for it is answered
 * with 127.0.0.1 and its port (onServiceResolved), as the phone's mDNS daemon would; a listener
 * that starts later hears of it too. The app's start runs this on its "mdns" command.
 */
package stubs;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MdnsAnnouncer {
    private final NsdManager nsd = RuntimeEnvironment.getApplication().getSystemService(NsdManager.class);
    private final ShadowNsdManager shadow = Shadow.extract(nsd);
    private final List<NsdServiceInfo> services = new CopyOnWriteArrayList<>();
    /** The listeners already told (a discovery listener with the service): each hears of it once. */
    private final Set<Object> told = ConcurrentHashMap.newKeySet();
    private Thread thread;

    /** Announces NAME of TYPE on 127.0.0.1:PORT. */
    public synchronized void announce(String name, String type, int port) throws Exception {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(type);
        info.setPort(port);
        info.setHost(InetAddress.getLoopbackAddress());
        nsd.registerService(info, NsdManager.PROTOCOL_DNS_SD, new NsdManager.RegistrationListener() {
            @Override public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) { }
            @Override public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) { }
            @Override public void onServiceRegistered(NsdServiceInfo serviceInfo) { }
            @Override public void onServiceUnregistered(NsdServiceInfo serviceInfo) { }
        });
        services.add(info);
        if (thread == null) {
            // the app's listeners come and go on its own threads: they are looked for every 100 ms
            thread = new Thread(this::serve, "mdns announcer");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void serve() {
        while (true) {
            try {
                deliver();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                // the host's listener maps changed under the look-up: look again next time
            }
        }
    }

    private void deliver() {
        for (NsdServiceInfo service : services) {
            String type = service.getServiceType().replaceAll("\\.$", "");
            for (String asked : new String[] {type, type + "."}) {
                // a type that no listener asked for has none to tell (the shadow gives null)
                for (NsdManager.DiscoveryListener listener : Objects.requireNonNullElse(shadow.getDiscoveryListeners(asked), List.<NsdManager.DiscoveryListener>of())) {
                    if (told.add(List.of(listener, service))) {
                        NsdServiceInfo found = new NsdServiceInfo(service.getServiceName(), asked);
                        listener.onServiceFound(found);
                    }
                }
                NsdServiceInfo key = new NsdServiceInfo(service.getServiceName(), asked);
                for (NsdManager.ResolveListener listener : Objects.requireNonNullElse(shadow.getResolveListeners(key), List.<NsdManager.ResolveListener>of())) {
                    if (told.add(listener)) {
                        NsdServiceInfo resolved = new NsdServiceInfo(service);
                        resolved.setServiceType(asked);
                        listener.onServiceResolved(resolved);
                    }
                }
            }
        }
    }
}
