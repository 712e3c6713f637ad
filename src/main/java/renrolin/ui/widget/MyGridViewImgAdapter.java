/*
 * Feeds a grid of post images from a list of FileBean. Which sizes apply depends on the
 * constructor: the square-size one serves multi-image grids and the width/height one serves a
 * single image, and getView picks between them by the item count. At most nine images are shown,
 * and each tap goes to the listener with the position and the full list.
 */
package renrolin.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braratia.shesis.R;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.FileBean;

public class MyGridViewImgAdapter extends BaseAdapter {
    private List<FileBean> data;
    private PostContentView.OnImageClickListener onImageClickListener;
    private int imageSize = 0, singleImgWidth = 0, singleImgHeight = 0;

    public MyGridViewImgAdapter(List<FileBean> data, PostContentView.OnImageClickListener onImageClickListener, int imageSize) {
        this.data = data;
        this.onImageClickListener = onImageClickListener;
        this.imageSize = imageSize;
    }

    public MyGridViewImgAdapter(List<FileBean> data, PostContentView.OnImageClickListener onImageClickListener,int singleImgWidth, int singleImgHeight) {
        this.data = data;
        this.onImageClickListener = onImageClickListener;
        this.singleImgWidth = singleImgWidth;
        this.singleImgHeight = singleImgHeight;
    }

    @Override
    public int getCount() {
        int count = data == null ? 0 : data.size();
        // Caps the grid at nine cells: a list of 12 files shows the first 9, and a null list shows
        // none.
        return count > 9 ? 9 : count;
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_img, parent, false);
            ImageView imageView = convertView.findViewById(R.id.image);
            holder = new ViewHolder();
            holder.imageView = imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileBean fileBean = data.get(position);

        // Example: with one image the view is singleImgWidth by singleImgHeight; with four, each
        // is imageSize square. Values not set by the chosen constructor stay 0.
        int width = getCount() == 1 ? singleImgWidth : imageSize;
        int height = getCount() == 1 ? singleImgHeight : imageSize;
        holder.imageView.getLayoutParams().width = width;
        holder.imageView.getLayoutParams().height = height;
        Configure.getImageLoader().displayImage(parent.getContext(), fileBean.getFileUrl(), holder.imageView);

        if (onImageClickListener != null) {
            holder.imageView.setOnClickListener(v -> {
                // The full list, not only the first nine items, is passed along with the position.
                onImageClickListener.onImageClick(holder.imageView, position, data);
            });
        }
        return convertView;
    }
}
