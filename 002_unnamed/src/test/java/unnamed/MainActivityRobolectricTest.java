/*
 * Checks the bottom tabs of MainActivity. The first tab starts selected, and tapping each other
 * tab selects it. The first back returns to the first tab, and the second finishes the activity.
 * selectedTab finds the selected semantics node whose text is one of the four tab labels.
 */
package unnamed;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.zenvovia.skyadb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubs.ComposeHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityRobolectricTest {
    private static final ComposeHost HOST = ComposeHost.INSTANCE;

    /** The first text at or below the node. */
    private static String text(SemanticsNode node) {
        // Searches depth first: a node's own text comes first, otherwise the first child subtree
        // that has any; null if the whole subtree has none.
        var text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) {
            return text.get(0).getText();
        }
        for (SemanticsNode child : node.getChildren()) {
            String found = text(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The label of the tab that shows selected. */
    private static String selectedTab() {
        for (SemanticsNode node : HOST.nodes()) {
            // Limiting the match to the four labels keeps other selected nodes from counting as a
            // tab.
            if (Boolean.TRUE.equals(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getSelected(), () -> null))
                    && List.of("设备", "详情", "AI", "设置").contains(text(node))) {
                return text(node);
            }
        }
        return null;
    }

    @Test
    public void tabsSelectOnTapAndBackGoesHomeThenFinishes() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("设备", selectedTab());
        for (String tab : new String[]{"详情", "AI", "设置"}) {
            assertTrue(HOST.tapText(tab));
            assertEquals(tab, selectedTab());
        }
        // The first back is handled inside the app by returning to the first tab, so it returns
        // false; the second returns true as the activity finishes.
        assertFalse(HOST.back());
        assertEquals("设备", selectedTab());
        assertTrue(HOST.back());
        assertTrue(activity.isFinishing());
    }
}
