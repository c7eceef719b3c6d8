/*
 * Backs a grid of picked images that ends with an add tile: each AddImageBean is either an add
 * placeholder (isStyleIsAdd) or an image path. getView reuses inflated rows through ImageHolder
 * tags and loads each bitmap through loadImage, scaled to a third of the screen. Taps are
 * forwarded to the shared listener. The close button edits the shared images list in place and
 * calls notifyDataSetChanged, so the caller's list changes along with the grid.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AddImageBean;

import app.ui.util.ImageCompressor;

import java.io.File;
import java.util.List;

public class AddImageAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so removals and appends made by the close button are
     * visible to whoever passed the list in.
     */
    public List<AddImageBean> images;

    public AddImageAdapter(List<AddImageBean> images, int MAXSIZE) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView image, closeView;
        // A null convertView means there is no recycled row; storing the holder as the tag lets
        // later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gride_addimage, parent, false);
            ImageHolder imageHolder = new ImageHolder();
            image = convertView.findViewById(R.id.image);
            imageHolder.image = image;

            closeView = convertView.findViewById(R.id.close_image);
            imageHolder.closeView = closeView;

            convertView.setTag(imageHolder);
        } else {
            ImageHolder tag = (ImageHolder) convertView.getTag();
            image = tag.image;
            closeView = tag.closeView;
        }
        // Add tile: the null path makes loadImage show the add background, the close button is
        // hidden, and a tap goes to listener.add.
        if (images.get(position).isStyleIsAdd()) {
            loadImage(image, null);//显示添加占位图
            closeView.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.add(v);
                    }
                }
            });
        } else {
            loadImage(image, images.get(position).getImagePath());
            closeView.setVisibility(View.VISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // position is captured at bind time; rows are rebound after
                        // notifyDataSetChanged, so the captured index matches the list as it was
                        // last drawn.
                        listener.onClick(view, images, position);
                    }
                }
            });
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal shifts later entries down. For example, closing a in [a, b, add] leaves
                // [b, add], whose last path is empty, so nothing is appended. Closing b in [a, b,
                // c] leaves [a, c], and a new bean with a null path is appended.
                images.remove(position);
                if (!TextUtils.isEmpty(images.get(images.size() - 1).getImagePath())) {
                    AddImageBean imageBean = new AddImageBean();
                    imageBean.setImagePath(null);
                    images.add(imageBean);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ImageHolder {
        public ImageView image;
        public ImageView closeView;
    }

    /**
     * Optional callback that every image tap checks for null; if it is unset, image taps do
     * nothing, while the close button still edits the list.
     */
    public ImageActionListener listener;

    public interface ImageActionListener {
        void onClick(View view, List<AddImageBean> data, int currentIndex);

        void add(View view);
    }

    /**
     * A non-empty path is decoded through ImageCompressor, bounded to a third of the screen; for
     * example, a 1080x1920 screen gives 360x640. If decoding returns null, the view keeps whatever
     * it showed before. A null or empty path clears the drawable and shows the add background.
     */
    public final void loadImage(final ImageView view, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            final File file = new File(imagePath);
            final ImageCompressor imageCompressor = new ImageCompressor(view.getContext(), null);
            final int[] screen = lib.util.ScreenMetrics.getScreenSize(view.getContext(), true);
            // 图片大小根据屏幕计算
            imageCompressor.maxWidth = screen[0] / 3;
            imageCompressor.maxHeight = screen[1] / 3;
            final Bitmap bitmap = imageCompressor.compressImage(file);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } else {
            view.setImageDrawable(null);
            view.setBackgroundResource(R.mipmap.add_image_bg);
        }
    }
}
