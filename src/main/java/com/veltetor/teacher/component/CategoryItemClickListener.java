/*
 * Handles a tap on a category grid cell by copying the tapped item's bitmap, URL, sequence number
 * and label into the dialog's selection fields. It then notifies the dialog's listener, which
 * reads the choice back through the dialog's getters.
 */
package com.veltetor.teacher.component;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.adapter.ImageTextAdapter;
import com.veltetor.teacher.model.ImageInfo;

class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
	// Fields
	final CategoryPickerDialog dialog;

    CategoryItemClickListener(CategoryPickerDialog dialog)
    {
    	this.dialog = dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
        ImageInfo info = ((ImageTextAdapter) parent.getAdapter()).getItemAt(pos);
        dialog.selectedBitmap = info.getBitmap();
        dialog.selectedUrl = info.getImage();
        dialog.selectedId = info.getSeq();
        dialog.selectedKeyword = info.getLabel(); 
        // The listener is dereferenced directly, so setListener must have been called before the
        // first tap.
        dialog.listener.onAction(this.getClass().getName(), dialog.trackingCode, "");
	}
}
