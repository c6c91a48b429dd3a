package unnamed;

import android.app.Activity;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationRobolectricTest {
    private static SnapshotStateList<Object> stack(String... routes) {
        SnapshotStateList<Object> stack = SnapshotStateKt.mutableStateListOf();
        for (String route : routes) {
            stack.add(new NavRoute(route));
        }
        return stack;
    }

    private static List<Object> routes(String... routes) {
        return new ArrayList<>(stack(routes));
    }

    private static <T> MutableState<T> state(T value) {
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    @Test
    public void navigateToPushesANewRouteAndPopsBackToOneOnTheStack() {
        SnapshotStateList<Object> stack = stack("root", "files", "mirror");
        NavigationKt.navigateTo(stack, "apps");
        assertEquals(routes("root", "files", "mirror", "apps"), new ArrayList<>(stack));
        NavigationKt.navigateTo(stack, "files");
        assertEquals(routes("root", "files"), new ArrayList<>(stack));
    }

    @Test
    public void navigateBackPopsARouteButKeepsALoneOne() {
        MutableState<String> tab = state("settings");
        SnapshotStateList<Object> stack = stack("root", "files");
        NavigationKt.navigateBack(stack, null, tab, state(false));
        assertEquals(routes("root"), new ArrayList<>(stack));
        SnapshotStateList<Object> lone = stack("files");
        NavigationKt.navigateBack(lone, null, tab, state(false));
        assertEquals(routes("files"), new ArrayList<>(lone));
        assertEquals("settings", tab.getValue());
    }

    @Test
    public void backAtRootGoesHomeThenFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MutableState<String> tab = state("device");
        SnapshotStateList<Object> stack = stack("root");
        NavigationKt.navigateBack(stack, activity, tab, state(false));
        assertEquals("home", tab.getValue());
        assertFalse(activity.isFinishing());
        NavigationKt.navigateBack(stack, activity, tab, state(false));
        assertTrue(activity.isFinishing());
        assertEquals(routes("root"), new ArrayList<>(stack));
    }

    @Test
    public void selectingTheAiTabRequestsItsViewModelForGood() {
        MutableState<Boolean> aiOpened = state(false);
        MutableState<String> tab = state("home");
        NavigationKt.selectDestination(aiOpened, tab, "settings");
        assertFalse(aiOpened.getValue());
        NavigationKt.selectDestination(aiOpened, tab, "ai");
        NavigationKt.selectDestination(aiOpened, tab, "home");
        assertTrue(aiOpened.getValue());
        assertEquals("home", tab.getValue());
    }
}
