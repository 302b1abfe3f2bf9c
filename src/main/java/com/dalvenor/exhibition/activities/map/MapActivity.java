/*
 * Shows one map image in a scalable image view. The drawable resource id arrives as the int extra
 * "map", which MapMenuActivity sets.
 */
package com.dalvenor.exhibition.activities.map;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;
import com.dalvenor.framework.components.ui.imageview.scalableimageview.RScalableImageView;
import com.dalvenor.framework.components.ui.imageview.scalableimageview.RScalableImageViewBase;

public class MapActivity extends MasterActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		initializeComponents();

	}

	private void initializeComponents()
	{
		RScalableImageView iv = (RScalableImageView) findViewById(R.id.activity_map_imageview);
		iv.setDisplayType(RScalableImageViewBase.DisplayType.FIT_IF_BIGGER);
		// 0 is the default when the extra is missing. In that case no resource is loaded and the
		// view stays empty.
		int resourceId = getIntent().getIntExtra("map", 0);
		if (resourceId != 0)
		{
			Drawable drawable = getResources().getDrawable(resourceId);
			iv.setImageDrawable(drawable, null, -1, -1);
		}
	}

}
