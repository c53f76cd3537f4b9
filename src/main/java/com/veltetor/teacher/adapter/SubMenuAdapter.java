/*
 * Binds ContentInfo2 items to two-line sub-menu rows, a title over a description. getView recycles
 * rows through a SubMenuViewHolder stored in the view tag. Count and items are read from the list
 * given to the constructor.
 */
package com.veltetor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.model.ContentInfo2;

import java.util.ArrayList;

public class SubMenuAdapter extends ArrayAdapter {
  private LayoutInflater inflater = null;
  private ArrayList<ContentInfo2> items = null;
  /**
   * Refers only to the most recently bound row's holder; getView replaces it on each call.
   */
  private SubMenuViewHolder holder = null;

  @Override
  public Object getItem(int position) {
    return getSubMenuItem(position);
  }

  public SubMenuAdapter(Context context, int resource, ArrayList<ContentInfo2> objects) {
    // ArrayAdapter also gets the list, but getCount and getItem go through the items field.
    super(context, resource, objects);

    inflater = LayoutInflater.from(context);
    items = objects;
  }

  @Override
  protected void finalize() throws Throwable {
    releaseReferences();
    super.finalize();
  }

  private void releaseReferences() {
    inflater = null;
    items = null;
    holder = null;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  public ContentInfo2 getSubMenuItem(int location) {
    return items.get(location);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Views are looked up once per inflated row; recycled rows reuse the cached holder.
      holder = new SubMenuViewHolder(this);

      convertView = inflater.inflate(R.layout.sub_menu_item_layout, parent, false);
      holder.title = (TextView)convertView.findViewById(R.id.sub_menu_item_text);
      holder.subtitle = (TextView)convertView.findViewById(R.id.sub_menu_item_sub_text);

      convertView.setTag(holder);
    } else {
      holder = (SubMenuViewHolder)convertView.getTag();
    }

    // Both lines are rewritten on every bind, so a recycled row never shows the previous item's
    // text.
    holder.title.setText(getSubMenuItem(position).getTitle());
    holder.subtitle.setText(getSubMenuItem(position).getDescription());

    return convertView;
  }
}
