/*
 * Shows one page of an image viewer: it loads the thumbnail URL through Universal Image Loader,
 * overlays a play icon when the main URL is a video, and reports taps with the page position to an
 * OnImageClickListener. The loading callbacks switch between the progress bar, a no-data view and
 * a download button; when loading was denied for network reasons the button loads the main URL on
 * demand. onDestroyView cancels any pending load and recycles the displayed bitmap.
 */
package com.dalmevio.beaver.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class ImageFragment extends Fragment implements ImageLoadingListener, View.OnClickListener {
    private static final String POSITION = "position";
    private static final String URLKEY = "url";
    private static final String ThumbnailKEY = "thumbnail";
    private ImageView iView;
    private ProgressBar pBar;
    private ImageView playIcon;
    private View rootView;
    private int mPosition;
    private OnImageClickListener clickListener;
    private View nodateView;

    private TextView tvDownLoad;

    public void setClickListener(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the full URL, thumbnail URL and position under the three keys that onCreateView and
     * onClick read back.
     */
    public static ImageFragment newInstance(String url, String thumbnail, int position) {
        ImageFragment fragment = new ImageFragment();

        Bundle bundle = new Bundle(1);
        bundle.putString(URLKEY, url);
        bundle.putInt(POSITION, position);
        bundle.putString(ThumbnailKEY, thumbnail);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.scroll_imageview);
        iView = (ImageView) rootView.findViewById(R.id.iv);
        nodateView = rootView.findViewById(R.id.nodate);
        tvDownLoad = (TextView) rootView.findViewById(R.id.download_img);
        pBar = (ProgressBar) rootView.findViewById(R.id.loading);
        playIcon = (ImageView) rootView.findViewById(R.id.play);
        tvDownLoad.setOnClickListener(this);
        // Only the thumbnail is loaded up front; the full URL is fetched only from the download
        // button.
        ImageLoader.getInstance().displayImage(getArguments().getString(ThumbnailKEY),
                iView, this);
        mPosition = getArguments().getInt(POSITION);

        playIcon.setVisibility(StringUtils.isVideo(getArguments().getString(URLKEY)) ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (iView != null) {
            ImageLoader.getInstance().cancelDisplayTask(iView);
            // The load is cancelled first so no callback sets a new bitmap after this one is
            // recycled; the cast expects the image view to hold a BitmapDrawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) iView.getDrawable();
            if (bitmapDrawable != null &&
                    bitmapDrawable.getBitmap() != null &&
                    !bitmapDrawable.getBitmap().isRecycled())
                bitmapDrawable.getBitmap().recycle();
        }
        super.onDestroyView();
        System.out.println("onDestroyView...");
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        nodateView.setVisibility(View.VISIBLE);
        pBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        // The root view only becomes clickable once an image has loaded or has failed for a reason
        // other than network denial.
        rootView.setOnClickListener(this);
        pBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason reason) {
        // A network-denied failure offers the download button instead of the no-data view, leaving
        // the root unclickable.
        if (reason.getType() == FailReason.FailType.NETWORK_DENIED) {
            tvDownLoad.setVisibility(View.VISIBLE);
            nodateView.setVisibility(View.GONE);
            pBar.setVisibility(View.GONE);
        } else {
            rootView.setOnClickListener(this);
            nodateView.setVisibility(View.VISIBLE);
            pBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_img:
                ImageLoader.getInstance().displayImage(getArguments().getString(URLKEY),
                        iView, this, true);
                nodateView.setVisibility(View.GONE);
                tvDownLoad.setVisibility(View.GONE);
                pBar.setVisibility(View.VISIBLE);

                break;
            default:
                // The only other view with this listener is the root, which forwards the page
                // position; nothing happens if no listener was set.
                if (clickListener != null)
                    clickListener.onClickListener(mPosition);
                break;
        }


    }

    /**
     * Implemented by the host to learn which page position was tapped.
     */
    public interface OnImageClickListener {
        public void onClickListener(int position);
    }
}
