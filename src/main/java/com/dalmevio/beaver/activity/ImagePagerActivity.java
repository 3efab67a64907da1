/*
 * Shows a swipeable full-screen gallery of ImageEntity items passed in the extras under "date",
 * starting at the "position" extra or at the position saved before recreation. Each page loads its
 * original photo with a spinner, or for videos a preview image with a play button that opens the
 * video player. Tapping a photo toggles the action bar and fades the caption. The save action
 * finds the visible page by its position tag, takes the bitmap that the loading listener stored on
 * the PhotoView, and writes it as a JPEG to a pictures folder on external storage, named after the
 * last path segment of the original URL.
 */
package com.dalmevio.beaver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.ImageEntity;
import com.dalmevio.beaver.util.AnimationUtil;
import com.dalmevio.beaver.util.StringUtils;
import com.dalmevio.beaver.widget.HackyViewPager;
import com.dalmevio.im.utils.KFTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.holoeverywhere.ThemeManager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends BaseGrabActivity implements PhotoViewAttacher.OnPhotoTapListener {

    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String ISLOCKED_ARG = "isLocked";
    private HackyViewPager mViewPager;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private ArrayList<ImageEntity> imageUrls;
    private TextView mTitle;
    private String fileName;
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is swapped before super.onCreate and setContentView so the overlay theme
        // applies to the views created next.
        ThemeManager.removeTheme(this);
        setTheme(R.style.Holo_Eall_Theme_Light_Overlay, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        imageUrls = (ArrayList<ImageEntity>) bundle.getSerializable("date");
        // Falls back to the first page when no position is given.
        int pagerPosition = bundle.getInt("position", 0);

        if (savedInstanceState != null) {
            // After recreation the saved page wins over the extra.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // Empty URIs show default_img; RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888;
        // loaded images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_img)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        mViewPager = (HackyViewPager) findViewById(R.id.pager);
        // The lock state is restored only when a saved state holds it.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            mViewPager.setLocked(isLocked);
        }
        mViewPager.setAdapter(new ImagePagerAdapter(imageUrls));
        mViewPager.setCurrentItem(pagerPosition);
        mTitle = (TextView) findViewById(R.id.tv_title);
        // Set by hand because the page listener is attached after setCurrentItem and does not
        // report the starting page.
        String description = imageUrls.get(pagerPosition).getDescription();
        mTitle.setText(description);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String description = imageUrls.get(position).getDescription();
                mTitle.setText(description);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back closes with the same slide animation used by the other screens.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // True whenever the pager has been found, since its field type is already HackyViewPager.
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, mViewPager.isLocked());
        }
        // Read back into pagerPosition in onCreate.
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Each tap flips the bar and fades the caption the matching way over 300 ms.
        if (getSupportActionBar().isShowing()) {
            getSupportActionBar().hide();
            AnimationUtil.alphaAnimate(mTitle, 300, 1.0f, 0.0f);
        } else {
            getSupportActionBar().show();
            AnimationUtil.alphaAnimate(mTitle, 300, 0.0f, 1.0f);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.image_save) {
            // bitmap and fileName are taken from the page on screen, once its photo has loaded.
            int current = mViewPager.getCurrentItem();
            // Matches the Integer position tag set in instantiateItem; a page the pager has
            // already removed yields null.
            View page = mViewPager.findViewWithTag(current);
            bitmap = page == null ? null : (Bitmap) page.findViewById(R.id.image).getTag(R.id.image);
            String original = imageUrls.get(current).getOriginal();
            // The name is the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no
            // slash it is the whole string.
            fileName = original.split("/")[original.split("/").length - 1];
            if (bitmap != null) {
                saveFile(bitmap);
            } else {
                Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every other item, home included, closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 保存图片到本地
     *
     * @param bm
     * @return false if writing the file failed
     */
    public boolean saveFile(Bitmap bm) {
        // Uses fileName, which the caller must set first; when storage is not mounted nothing is
        // written and no message is shown.
        boolean saved = false;
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            String ALBUM_PATH = Environment.getExternalStorageDirectory() + KFTools.SDCARD_PICTURES_DIR;
            File imageDir = new File(ALBUM_PATH);

            if (!imageDir.exists()) {
                // Creates any missing parent folders so the file can be opened.
                imageDir.mkdirs();
            }

            String imageSavePath = ALBUM_PATH + fileName;

            File myCaptureFile = new File(imageSavePath);
            BufferedOutputStream bos;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                // Writes at JPEG quality 100, the highest setting.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (FileNotFoundException e) {
                Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                return saved;
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                return saved;
            }

            // On success the full save path is shown to the user.
            Toast.makeText(this, getString(R.string.save_to) + imageSavePath, Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * Builds one page per image; the list passed in is used directly as the page source.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<ImageEntity> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<ImageEntity> imageUrls) {
            this.images = imageUrls;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed pages lose their stored bitmap with them, so only pages still attached can
            // be saved.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching so it can be tagged and filled before addView below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            // This tag is what onOptionsItemSelected searches for.
            imageLayout.setTag(position);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageView.setOnPhotoTapListener(ImagePagerActivity.this);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final ImageView mPlay = (ImageView) imageLayout.findViewById(R.id.play);
            mPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click uses the captured position, so each play button opens its own
                    // page's video.
                    NavigateManager.gotoPlayVideo(ImagePagerActivity.this, images.get(position).getOriginal());

                }
            });
            // Video pages load without a listener, so they never change the spinner or keep a photo
            // for saving.
            if (StringUtils.isVideo(images.get(position).getOriginal())) {
                // Video pages show the image field as a preview rather than the original.
                imageLoader.displayImage(images.get(position).getImage(), imageView, options);
                mPlay.setVisibility(View.VISIBLE);

            } else {
                mPlay.setVisibility(View.GONE);
                imageLoader.displayImage(images.get(position).getOriginal(), imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load shows a toast and hides the spinner; no bitmap is stored,
                        // so saving that page fails.
                        Toast.makeText(ImagePagerActivity.this, getString(R.string.image_load_failed), Toast.LENGTH_SHORT).show();

                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Keeps the loaded photo on its own page for saving.
                        view.setTag(R.id.image, loadedImage);
                        // The spinner hides only after the bitmap is stored.
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }

                // The page is added at index 0 and returned as the key that isViewFromObject
                // compares.
                view.addView(imageLayout, 0);
                return imageLayout;

        }

            @Override
            public boolean isViewFromObject (View view, Object object){
                // Page view and key object are the same instance, so equality identifies the page.
                return view.equals(object);
            }

            @Override
            public void restoreState (Parcelable state, ClassLoader loader){
            }

            @Override
            public Parcelable saveState () {
                // No adapter state is saved, and restoreState ignores what it gets.
                return null;
            }
        }

    }
