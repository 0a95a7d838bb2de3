/*
 * Shows a list of drawables in a grid and returns the tapped cell's position as the activity
 * result. onCreate calls items() once, and the adapter reads that same array for the count, the
 * items and the images. The click handler returns the position, so the caller gets an index into
 * the items() list. A subclass shows another list by overriding items().
 */
package com.evtavia.Valentinedayphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A grid of the collage's fifteen gradients. A tap finishes with RESULT_OK and the gradient's
 * index in the int extra "res".
 */
public class BackgroundSelectorListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /** The drawables shown, in the order of the indexes returned. */
    protected int[] items() {
        return new int[]{R.drawable.gradiantbig1, R.drawable.gradiantbig2, R.drawable.gradiantbig3,
                R.drawable.gradiantbig4, R.drawable.gradiantbig5, R.drawable.gradiantbig6, R.drawable.gradiantbig7,
                R.drawable.gradiantbig8, R.drawable.gradiantbig9, R.drawable.gradiantbig10, R.drawable.gradiantbig11,
                R.drawable.gradiantbig12, R.drawable.gradiantbig13, R.drawable.gradiantbig14, R.drawable.gradiantbig15};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_selector);
        // Taken once into a final local, so the adapter and the returned position both refer to
        // one array; each call to items() builds a new array.
        final int[] items = items();
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, so id and position agree in onItemClick.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The grid hands back a recycled cell when it has one, so a view is inflated only
                // when none is given. The cast below needs item_grid's root view to be an
                // ImageView.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
                }
                ((ImageView) convertView).setImageResource(items[position]);
                return convertView;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is returned, not the drawable id; a tap on the third cell gives res = 2.
        setResult(RESULT_OK, new Intent().putExtra("res", position));
        finish();
    }
}
