/*
 * Declares the operations of a popup list: showing state and dismissal, item selection, size and
 * offsets, title, background drawable and the ListAdapter that supplies its items.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopup {

	public void dismiss();

	public boolean isShowing();

	public void setSelection(int position);

	public void setSize(int width, int height);

	public void setHorizontalOffset(int horizontalOffset);

	public void setVerticalOffset(int verticalOffset);

	public int getSelectedItemPosition();

	public int getHorizontalOffset();

	public void setTitle(CharSequence title);

	public CharSequence getTitle();

	public void setBackground(Drawable background);

	public Drawable getBackground();

	public void setAdapter(ListAdapter adapter);
}
