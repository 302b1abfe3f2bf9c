/*
 * Shows a menu of three maps inside the body area of the shared master layout. A tap opens
 * MapActivity with the chosen drawable id under the "map" extra.
 */
package com.dalvenor.exhibition.activities.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;

public class MapMenuActivity extends MasterActivity implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initializeComponents();
	}

	private void initializeComponents()
	{
		LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);
		// The menu is added to the body before its buttons are looked up, because findViewById
		// only finds views attached to the activity's hierarchy.
		View child = getLayoutInflater().inflate(R.layout.activity_map_menu, null);
		bodyLayout.addView(child);
		// Maps need no search, so the master layout's search bar is hidden.
		findViewById(R.id.search_bar_layout).setVisibility(View.GONE);
		findViewById(R.id.activity_map_menu_city_map).setOnClickListener(this);
		findViewById(R.id.activity_map_menu_exhibition_map).setOnClickListener(this);
		findViewById(R.id.activity_map_menu_metro_map).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Each branch differs only in the drawable id. The key "map" must match the one
		// MapActivity reads.
		if (v.getId() == R.id.activity_map_menu_city_map)
		{
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("map", R.drawable.google_map);
			startActivity(intent);
		}
		else if (v.getId() == R.id.activity_map_menu_exhibition_map)
		{
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("map", R.drawable.floor_plan);
			startActivity(intent);
		}
		else if (v.getId() == R.id.activity_map_menu_metro_map)
		{
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("map", R.drawable.metro_map);
			startActivity(intent);
		}

	}

}
