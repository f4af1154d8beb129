/*
 * Tests the text input the engine puts over the game. showEditText adds a tagged layer to the
 * content view with an EditText that holds the text and hint. closeEditKeyboard reports whether
 * such a layer was open. The action key hands the typed text to the engine, and a length filter
 * limits input, with Chinese text allowed half the limit.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.cocos2dx.lib.Cocos2dxEditBoxLayer;
import org.cocos2dx.lib.Cocos2dxEditBoxLayer.AdnNameLengthFilter;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The edit box over the game. */
public class EditBoxTest extends AppTestBase {

    @Test
    public void theActionKeyHandsTheTextToTheEngine() {
        start();
        // Returns false while no edit box is shown.
        assertFalse(Cocos2dxEditBoxLayer.closeEditKeyboard());
        Cocos2dxEditBoxLayer.showEditText(activity, "name", "Tom", 6, 0, 1, 10, 160, 240, 100, 20, 0x000000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layer = content.findViewWithTag(Cocos2dxEditBoxLayer.TAG);
        EditText input = (EditText) layer.getChildAt(0);
        assertEquals("Tom", input.getText().toString());
        assertEquals("name", input.getHint().toString());
        // True now, because the layer shown above is open.
        assertTrue(Cocos2dxEditBoxLayer.closeEditKeyboard());

        input.setText("Tom Lee");
        // Typed text must not appear in the log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Tom Lee")));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The result is the second bridge call, because the first is the context handed over at
        // start.
        assertEquals("setEditTextDialogResult(Tom Lee, true, true)", Cocos2dxJavascriptJavaBridge.reached().get(1));
    }

    @Test
    public void theLengthFilterKeepsTheLimitAndHalfOfItForChineseText() {
        AdnNameLengthFilter filter = new AdnNameLengthFilter(10);
        // With a limit of 10, ten Latin characters into an empty field fit, so the filter returns
        // null and keeps the input.
        assertNull(filter.filter("abcdefghij", 0, 10, new SpannedString(""), 0, 0));
        // The field holds 8 characters and 6..8 is replaced, so 6 remain and 4 more fit: "abcd".
        assertEquals("abcd", filter.filter("abcdefgh", 0, 8, new SpannedString("xxxxxxxx"), 6, 8).toString());
        // Chinese text is capped at half the limit: 5 of the 6 characters are kept.
        assertEquals("中文中文中", filter.filter("中文中文中文", 0, 6, new SpannedString(""), 0, 0).toString());
        // With 5 Chinese characters already in the field, nothing more is accepted.
        assertEquals("", filter.filter("a", 0, 1, new SpannedString("中文中文中"), 5, 5).toString());
    }
}
