/*
 * A full-width popup that lists options in a single-choice ListView and marks one preselected
 * position. The caller passes the option maps, each read under "itemText", along with the item
 * click listener, the popup height and the selected index. The adapter draws the selected icon and
 * background for that index and the unselected ones for every other row. Touches that reach the
 * inflated root view outside the list dismiss the popup.
 */
package com.garnorio.a1b24c1.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garnorio.a1b24c1.R;

import java.util.List;
import java.util.Map;

/**
 * 弹窗方法
 *
 */
public class MyPopupWindow extends PopupWindow {	
	
    private View mMenuView;	
	private ListView etlist;
	private SimpleAdapter adapter;
	List<Map<String,String>> list = null;

    public MyPopupWindow(final Context context, List<Map<String,String>> list,AdapterView.OnItemClickListener itemsOnClick,int height,final int select_pos) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
        mMenuView = inflater.inflate(R.layout.my_check, null);
        this.list = list;
        
		etlist = (ListView) mMenuView.findViewById(R.id.etlist);
		 etlist.setOnItemClickListener(itemsOnClick);
		
        // Each map's "itemText" value is bound to the itemText TextView of button_item.
        adapter = new SimpleAdapter(context, list,
				R.layout.button_item, new String[] {
					"itemText" }, new int[] { R.id.itemText })
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				View v = super.getView(position, convertView, parent);	
				// select_pos is fixed when the popup is built. Example: with select_pos 2, row 2
				// gets the yygh_yy_xz icon and the tjsj_bd background, and rows 0, 1 and 3 get the
				// unselected pair.
				if(position==select_pos)
				{
					TextView tv = (TextView) v.findViewById(R.id.itemText);	
					Drawable drawable = context.getResources().getDrawable(R.drawable.yygh_yy_xz);
					// setCompoundDrawables uses explicit bounds, here the drawable's minimum width
					// and height.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(drawable, null, null, null);
					v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tjsj_bd));
				}else
				{					
					// Both branches set the icon and the background, because a recycled
					// convertView may still carry the selected look.
					TextView tv = (TextView) v.findViewById(R.id.itemText);	
					Drawable drawable = context.getResources().getDrawable(R.drawable.yygh_yy_wxz);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(drawable, null, null, null);
					v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_item_select));
				}				
				return v;
			}			
		};
		etlist.setAdapter(adapter);	
        
		etlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(height);
        // Focusable so the popup takes key and touch focus; a transparent ColorDrawable serves as
        // the window background.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {               
                // Dismisses and consumes the touch, so the event goes no further.
                dismiss();
                return true;
            }
        });
    }

}
