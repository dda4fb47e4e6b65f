/*
 * Shows a vertical list built from the cursor last passed to swapCursor, with one inflated row per
 * cursor row. Each row shows a title, a date, a description and a thumbnail loaded by Glide. The
 * adapter reads the shared cursor field through value(), so that cursor must hold the columns
 * title, pubdate, description, thumb and video_id. Tapping a row starts a view intent for that
 * video's watch page. Until a cursor arrives the list is empty.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

// A screen listing the videos of a cursor, with an ad layout under the list.
public abstract class AndromoRecyclerActivity extends FragmentActivity {
    private Cursor cursor;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding moves the shared cursor, so value() below reads this position; a null cursor
            // never gets here because getItemCount then gives 0.
            cursor.moveToPosition(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.title)).setText(value("title"));
            ((TextView) row.findViewById(R.id.date)).setText(value("pubdate"));
            ((TextView) row.findViewById(R.id.description)).setText(value("description"));
            Glide.with(AndromoRecyclerActivity.this).load(value("thumb")).into((ImageView) row.findViewById(R.id.thumb));
            // Built on each bind and captured by the listener, so a recycled row opens the video
            // now bound to it.
            final Uri video = Uri.parse("https://www.youtube.com/watch?v=" + value("video_id"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, video));
                }
            });
        }

        @Override
        public int getItemCount() {
            return cursor == null ? 0 : cursor.getCount();
        }
    };

    private String value(String column) {
        // A missing column throws IllegalArgumentException instead of showing a blank cell.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        // Rebinds every row against the new cursor; passing null empties the list.
        adapter.notifyDataSetChanged();
    }

    // Called by the ad service when an ad may load later.
    public void onDelayedAdLoad() {
    }
}
