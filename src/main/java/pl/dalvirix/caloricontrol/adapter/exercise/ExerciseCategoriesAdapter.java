/*
 * Shows one cell per exercise category, with its title in a custom typeface and a background image
 * loaded asynchronously from the app's assets. The constructor sets up the shared image loader and
 * display options once. For each cell, getView reuses or inflates the view and binds the title. It
 * then switches the cell's animator to its loading child and starts the image load, whose listener
 * flips the animator to its second child when loading succeeds or fails. Item ids are simply
 * positions.
 */
package pl.dalvirix.caloricontrol.adapter.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class ExerciseCategoriesAdapter extends BaseAdapter {

    private final Context context;
    private final List<ExerciseCategory> categories;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageLoaderOptions;

    /**
     * The list is kept by reference, so changes made to it later are what getCount and getItem
     * see.
     */
    public ExerciseCategoriesAdapter(Context context, List<ExerciseCategory> categories) {
        this.context = context;
        this.categories = categories;
        initImageLoader();
    }

    /**
     * ImageLoader.getInstance returns the library-wide singleton, which must have been initialised
     * with a configuration before the first displayImage call, or the library throws. The options
     * are built once here and reused for every cell.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // IN_SAMPLE_INT decodes each asset downsampled by a whole-number factor toward the view's
        // size, keeping bitmap memory down; FadeInBitmapDisplayer fades the bitmap in over 250 ms.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public ExerciseCategory getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable if the list is reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled view with no ViewHolder tag is treated like a missing one and replaced by a
        // fresh inflation, so the cast in the else branch only sees views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false lets the layout's parameters resolve
            // against the parent while the adapter view does the attaching itself.
            convertView = inflater.inflate(R.layout.cell_exercise_category, parent, false);

            vh = new ViewHolder();
            vh.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
            vh.imageView = (ImageView) convertView.findViewById(R.id.iv_bg);
            vh.imageViewAnimator = (ViewAnimator) convertView.findViewById(R.id.va_bg_progress);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ExerciseCategory category = getItem(position);
        vh.titleTextView.setTypeface(DalvirixTypeface.getSegoeprTypeface(context.getAssets()));
        vh.titleTextView.setText(category.getTitle());

        // Child 0 is shown while the image loads, child 1 once loading has finished
        vh.imageViewAnimator.setDisplayedChild(0);

        // The anonymous listener below can only capture a final variable, and vh is assigned in
        // two branches, so it is copied here.
        final ViewHolder finalVh = vh;
        displayImage("assets://" + category.getImagePath(), vh.imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                finalVh.imageViewAnimator.setDisplayedChild(1);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                finalVh.imageViewAnimator.setDisplayedChild(1);
            }
        });

        return convertView;
    }

    private void displayImage(String imgPath, ImageView imageView, ImageLoadingListener loadingListener) {
        imageLoader.displayImage(imgPath, imageView, imageLoaderOptions, loadingListener);
    }

    private class ViewHolder {
        TextView titleTextView;
        ImageView imageView;
        ViewAnimator imageViewAnimator;
    }
}
