/*
 * Coroutine body for a content Uri chosen in a file picker, running in one of two modes fixed by
 * the id byte. Mode 0 only resolves the file's display name through the owner's resolver. Any
 * other mode copies the Uri's bytes into a new, uniquely named folder under the app cache and
 * returns that File. create and invoke build a fresh copy with the same id, so the mode carries
 * over into every run.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.zenvovia.skyadb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PickedFileCopier extends SuspendLambda implements Function2<Object, Object, Object> {
   public final byte id;
   public final Uri uri;
   public final InstallViewModel owner;

   public PickedFileCopier(InstallViewModel owner, Uri uri, Continuation completion, byte id) {
      super(2, completion);
      this.id = id;
      this.owner = owner;
      this.uri = uri;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      byte id = this.id;
      Uri uri = this.uri;
      InstallViewModel owner = this.owner;
      switch(id) {
      case 0:
         return new PickedFileCopier(owner, uri, completion, (byte)0);
      default:
         return new PickedFileCopier(owner, uri, completion, (byte)1);
      }
   }

   @Override
   public final Object invoke(Object scopeArg, Object completionArg) {
      byte id = this.id;
      Unit unit = Unit.INSTANCE;
      CoroutineScope scope = (CoroutineScope)scopeArg;
      Continuation completion = (Continuation)completionArg;
      switch(id) {
      case 0:
         // Each invocation runs on a new instance from create with the same owner, uri and id.
         return ((PickedFileCopier)this.create(scope, completion)).invokeSuspend(unit);
      default:
         return ((PickedFileCopier)this.create(scope, completion)).invokeSuspend(unit);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      byte id = this.id;
      Uri uri = this.uri;
      InstallViewModel owner = this.owner;
      switch(id) {
      case 0:
         // A failure carried in by the resume value is rethrown before any work is done.
         ResultKt.throwOnFailure(result);
         return owner.resolver.getFileName(uri);
      default: {
         ResultKt.throwOnFailure(result);
         PickedFileResolver resolver = owner.resolver;
         String name = resolver.getFileName(uri);
         Context context = resolver.context;
         // A random UUID folder for each copy keeps two picks with the same name from overwriting
         // each other.
         File dir = new File(context.getCacheDir(), "picked/" + UUID.randomUUID());
         dir.mkdirs();
         // The resolved name goes through safeFileName before it becomes a path component.
         File target = new File(dir, PickedFileResolver.safeFileName(name));
         // Any failure while copying removes the created cache directory.
         try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            try {
               // openInputStream may return null; that case becomes an IllegalArgumentException
               // with a localized message and then triggers the cleanup below.
               if (input == null) {
                  String message = AppUtils.getStringRes(R.string.files_cannot_read_picked);
                  throw new IllegalArgumentException(message.toString());
               }

               FileOutputStream output = new FileOutputStream(target);
               try {
                  ByteStreamsKt.copyTo(input, output, 8192);
               } catch (Throwable e) {
                  // Closes output with e as the error in progress, then rethrows e so the copy
                  // failure is the exception that propagates.
                  CloseableKt.closeFinally(output, e);
                  throw e;
               }

               output.close();
            } catch (Throwable e) {
               CloseableKt.closeFinally(input, e);
               throw e;
            }

            input.close();
            return target;
         } catch (Throwable e) {
            // On any failure, including a null stream, the whole UUID folder is deleted before
            // rethrowing, so no partial copy stays in the cache.
            FilesKt.deleteRecursively(dir);
            throw rethrow(e);
         }
      }
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
