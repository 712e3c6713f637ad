/*
 * Reads the limit, column count and gif switch from the starting intent, then asks
 * MediaStoreHelper for the gallery's directories and fills the grid from the all-pictures
 * directory. The list photos and the list selected are shared by the grid adapter, the tap handler
 * and the done button. The adapter draws each cell from both lists, and a tap changes selected.
 * After each change the done label is redrawn and the grid is refreshed. The done button turns
 * selected into JSON with Gson and sets it as the result before finishing.
 */
package renrolin.ui.photopicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.braratia.shesis.R;
import com.braratia.shesis.imageMultipleChoice.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import renrolin.ui.photopicker.entity.Photo;
import renrolin.ui.photopicker.entity.PhotoDirectory;
import renrolin.ui.photopicker.utils.MediaStoreHelper;

/**
 * The gallery's pictures (all buckets, newest first) in a grid: a tap selects or unselects one, up to
 * MAX_COUNT; "完成" returns the selection as SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends FragmentActivity {

    /**
     * Filled from the all-pictures directory once the directory query answers; before that the
     * grid is empty.
     */
    private final List<Photo> photos = new ArrayList<>();
    /**
     * Chosen photos in tap order. A photo is matched by identity, since Photo has no equals of its
     * own, so it works only with the same objects held in photos.
     */
    private final List<Photo> selected = new ArrayList<>();
    private int maxCount;
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // Without the extra the limit is 9 and the grid has 3 columns, matching PhotoPicker's
        // defaults.
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        GridView grid = findViewById(R.id.picker_grid);
        grid.setNumColumns(getIntent().getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3));
        doneView = findViewById(R.id.picker_done);
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        findViewById(R.id.picker_back).setOnClickListener(v -> finish());
        doneView.setOnClickListener(v -> {
            Intent data = new Intent();
            // Each Photo becomes a JSON object of its id, path, width and height fields.
            data.putExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new Gson().toJson(selected));
            setResult(RESULT_OK, data);
            finish();
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is the picture's MediaStore _ID.
                return photos.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only if it is an ImageView, which every cell made here
                // is.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
                // Makes each cell square at the grid width divided by the column count, for
                // example 1080 / 3 = 360 px. Before the grid is laid out its width is 0, so cells
                // fall back to 240 px. Math.max keeps the divisor at least 1.
                int size = parent.getWidth() > 0 ? parent.getWidth() / Math.max(grid.getNumColumns(), 1) : 240;
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Photo photo = photos.get(position);
                // When the cell's tag is not this photo's path, the old drawable is cleared, so a
                // recycled cell doesn't show the previous picture while the new one loads.
                if (!photo.getPath().equals(image.getTag())) {
                    image.setImageDrawable(null);
                }
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(photo.getPath(), image);
                boolean on = selected.contains(photo);
                // A selected cell gets 8 px of padding, so the blue background shows as a frame
                // around the picture.
                image.setPadding(on ? 8 : 0, on ? 8 : 0, on ? 8 : 0, on ? 8 : 0);
                image.setBackgroundColor(on ? Color.rgb(0x2F, 0x6F, 0xDE) : Color.TRANSPARENT);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Photo photo = photos.get(position);
            if (selected.contains(photo)) {
                selected.remove(photo);
            } else if (selected.size() < maxCount) {
                selected.add(photo);
            } else {
                Toast.makeText(this, getString(R.string.picker_over_max_count, maxCount), Toast.LENGTH_SHORT).show();
            }
            showCount();
            // The adapter reads selected directly, so a redraw is needed for the frames to follow
            // the tap.
            adapter.notifyDataSetChanged();
        });
        showCount();
        Bundle args = new Bundle();
        args.putBoolean(PhotoPicker.EXTRA_SHOW_GIF, getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false));
        // The callback replaces photos entirely. An empty directory list leaves the grid empty
        // instead of reading index INDEX_ALL_PHOTOS.
        MediaStoreHelper.getPhotoDirs(this, args, directories -> {
            photos.clear();
            if (!directories.isEmpty()) {
                PhotoDirectory all = directories.get(MediaStoreHelper.INDEX_ALL_PHOTOS);
                photos.addAll(all.getPhotos());
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void showCount() {
        doneView.setText(getString(R.string.picker_done_with_count, selected.size(), maxCount));
        // With nothing selected the done button is off, so a result is only returned with at least
        // one photo.
        doneView.setEnabled(!selected.isEmpty());
    }
}
