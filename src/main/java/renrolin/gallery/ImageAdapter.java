/*
 * Backs the picker grid. When showCamera is on, a camera cell takes position 0 and every picture
 * moves down one place; getCount, getItemViewType, getItem and getView all apply that same offset.
 * The selection is a list of Image entries matched by Image.equals; select toggles entries and
 * setDefaultSelected seeds them from paths. The setters for the camera cell and the cell size call
 * notifyDataSetChanged, as do select and setDefaultSelected; setShowSelectIndicator does not, so
 * it shows up on the next redraw.
 */
package renrolin.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: an optional camera cell first, then the pictures as square cells of the
 * size set by setItemSize, each with a tick mark (shown when multiple choice is on) for the
 * selected ones.
 */
public class ImageAdapter extends BaseAdapter {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;

    private final Context context;
    private final List<Image> images;
    private final ImageConfig config;
    /**
     * Keeps the order in which pictures were ticked; contains and remove scan it linearly.
     */
    private final List<Image> selected = new ArrayList<>();
    private boolean showCamera;
    private boolean showSelectIndicator = true;
    private int itemSize;

    public ImageAdapter(Context context, List<Image> images, ImageConfig config) {
        this.context = context;
        this.images = images;
        this.config = config;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowSelectIndicator(boolean show) {
        this.showSelectIndicator = show;
    }

    public void setItemSize(int itemSize) {
        // The redraw is skipped when the size is unchanged.
        if (this.itemSize != itemSize) {
            this.itemSize = itemSize;
            notifyDataSetChanged();
        }
    }

    /** Ticks the picture, or unticks it when it is ticked already. */
    public void select(Image image) {
        if (selected.contains(image)) {
            selected.remove(image);
        } else {
            selected.add(image);
        }
        notifyDataSetChanged();
    }

    /** Ticks the pictures at the given paths (those picked before the picker opened). */
    public void setDefaultSelected(ArrayList<String> paths) {
        for (String path : paths) {
            for (Image image : images) {
                // Paths are matched exactly with equals, so case counts; break stops one path from
                // ticking more than one entry.
                if (image.path.equals(path) && !selected.contains(image)) {
                    selected.add(image);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the grid recycle camera and picture cells separately, so a
        // convertView always has the layout its position needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Image getItem(int position) {
        if (showCamera) {
            // The camera cell has no Image, so getItem(0) returns null and picture i sits at
            // position i + 1.
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int layout = getItemViewType(position) == TYPE_CAMERA ? R.layout.imageselector_item_camera
                    : R.layout.imageselector_item_image;
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // An itemSize of 0, the default, keeps the inflated layout's own size.
        if (itemSize > 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        if (getItemViewType(position) == TYPE_NORMAL) {
            Image image = getItem(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            ImageView check = (ImageView) convertView.findViewById(R.id.checkmark);
            // The config's loader fills the cell, so a recycled cell is reloaded for its new path.
            config.getImageLoader().displayImage(context, image.path, imageView);
            check.setVisibility(showSelectIndicator ? View.VISIBLE : View.GONE);
            // The tick resource is chosen on every bind, so recycled cells never keep the previous
            // picture's state.
            check.setImageResource(selected.contains(image) ? R.mipmap.pictures_selected : R.mipmap.picture_unselected);
        }
        return convertView;
    }
}
