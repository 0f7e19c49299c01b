/*
 * Drives the add-text flow on a photo opened from the gallery. Each test starts by opening the
 * photo and clicking the add-text button, then types into the field and presses done. The checks
 * cover the defaults a new text gets, the toast for an empty field, restyling from the style
 * strip, the colour picker's OK and cancel buttons, and deleting by double tap. The activity, the
 * view and helpers such as click, pickColor and doubleTap come from AppTest.
 */
package com.km.ufophotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.km.ufophotomaker.views.pinchtozoom.ImageObject;
import com.km.ufophotomaker.views.pinchtozoom.TextObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a text, its font, its colour, and double-tapping it. */
public class TextTest extends AppTest {

	@Before
	public void openPhoto() throws Exception {
		openGalleryPhoto();
		click(R.id.imgViewAddText);
	}

	private TextObject addText(String text) {
		((EditText) activity.findViewById(R.id.editText)).setText(text);
		click(R.id.btnDialogDone);
		// The last object in the view's list is taken to be the one just added, so call this only
		// when done is expected to add one.
		return (TextObject) view.getImages().get(view.getImages().size() - 1);
	}

	@Test
	public void doneAddsTheTextInTheFirstFontAndOpensTheTextTools() {
		TextObject text = addText("Hello");
		assertEquals("Hello", text.getCurrentText());
		assertEquals(activity.getResources().getStringArray(R.array.font_path)[0], text.getFont());
		assertEquals(Color.WHITE, text.getColor());
		// The default size is 40 scaled by screen density, so 80 at density 2. A delta of 0
		// demands an exact float match.
		assertEquals(40 * activity.getResources().getDisplayMetrics().density, text.getFontSize(), 0);
		assertTrue(activity.findViewById(R.id.layoutTextTool).isShown());
	}

	@Test
	public void doneWithAnEmptyFieldAddsNothing() {
		// The field is left empty here, so done should only show the alert toast and add nothing.
		click(R.id.btnDialogDone);
		assertEquals(activity.getString(R.string.text_alert), ShadowToast.getTextOfLatestToast());
		assertEquals(0, view.getImages().size());
	}

	@Test
	public void aStyleRebuildsTheTextInItsFontKeepingTheRest() {
		TextObject text = addText("Hello");
		ImageObject.PositionAndScale pos = text.getPos();
		ViewGroup styles = activity.findViewById(R.id.containerText_style);
		assertEquals(5, styles.getChildCount());
		// The fourth of the five style entries is checked by its label before it is clicked.
		assertEquals("Abc", ((TextView) styles.getChildAt(3).findViewById(R.id.textViewCategoryIcon)).getText());
		styles.getChildAt(3).performClick();
		// Index 0 is read again because the style click puts a new object in the list. The later
		// assertSame on pos shows that the new object shares the old position object.
		TextObject styled = (TextObject) view.getImages().get(0);
		assertEquals("fonts/Nobile-Regular.ttf", styled.getFont());
		assertEquals("Hello", styled.getCurrentText());
		assertEquals(text.getColor(), styled.getColor());
		assertEquals(text.getFontSize(), styled.getFontSize(), 0);
		assertSame(pos, styled.getPos());
	}

	@Test
	public void okSetsTheTextColourAndCancelChangesNothing() {
		addText("Hello");
		click(R.id.btnTextColor);
		pickColor(Color.RED, DialogInterface.BUTTON_POSITIVE);
		// The chosen colour is also stored under color_2 in the default preferences. 0 is only the
		// fallback if that key is absent.
		assertEquals(Color.RED, PreferenceManager.getDefaultSharedPreferences(activity).getInt("color_2", 0));
		assertEquals(Color.RED, ((TextObject) view.getImages().get(0)).getColor());

		click(R.id.btnTextColor);
		pickColor(Color.GREEN, DialogInterface.BUTTON_NEGATIVE);
		// Cancel keeps the red set before it, not the green that was picked.
		assertEquals(Color.RED, ((TextObject) view.getImages().get(0)).getColor());

		click(R.id.btnTextDone);
		assertFalse(activity.findViewById(R.id.layoutTextTool).isShown());
	}

	@Test
	public void doubleTapOnTextOffersDelete() {
		TextObject text = addText("Hello");
		// The tap lands on the text's own position so that it hits the text.
		doubleTap(text.getPos().x, text.getPos().y);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete", dialog.getListView().getAdapter().getItem(0));
		// Clicking item 0 chooses Delete, which should leave the view's list empty.
		dialog.getListView().performItemClick(null, 0, 0);
		assertEquals(0, view.getImages().size());
	}
}
