/*
 * Shows picked images for upload, each row with a thumbnail, a delete button, a comment box and a
 * position spinner, and writes edits straight back into the backing list. Each row keeps its list
 * index in the tags of its spinner, comment box and delete button. The delete click, the text
 * watcher and the item-selected callback read those tags to find the entity to change. One spinner
 * adapter built from the position list is shared by every row's spinner, and when that list is
 * empty the spinner and comment box are hidden. Images load through the universal image loader
 * with a fade-in and a placeholder for loading, empty or failed paths.
 */
package com.dalmevio.beaver.adaper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.CategoryImageEntity;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Spinner;

public class PickedImageAdapter extends BaseAdapter  implements AdapterView.OnItemSelectedListener{

    private LayoutInflater inflater;
    private ArrayList<UploadImageItemEntity> entities;
    /**
     * Shared by every row's spinner, and also used in onItemSelected to turn the chosen index back
     * into its title.
     */
    public ImagePositionSpinnerAdapter ispAdapter;
    private ArrayList<String> positionList;
    private Context context;
    private DisplayImageOptions options;

	public PickedImageAdapter(Context context, ArrayList<UploadImageItemEntity> entities,
                              ArrayList<String> positionList) {
        inflater = LayoutInflater.from(context);
        this.entities = entities;
        this.context=context;
        this.positionList=positionList;
        options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img).build();
        ispAdapter=new ImagePositionSpinnerAdapter(context,
                R.layout.position_list_item, R.string.position_default,
                positionList);
        ispAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public UploadImageItemEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(CategoryImageEntity entity){
        entities.remove(entity);
    }

    public ArrayList<UploadImageItemEntity> getEntities() {
        return entities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadImageItemEntity entity=entities.get(position);
        ViewHolder holder;
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.picked_list_item, null);
            holder = new ViewHolder();
            holder.imageView= (ImageView) convertView.findViewById(R.id.upload_image);
            holder.deleteView=(ImageView) convertView.findViewById(R.id.cross);
            holder.etComments=(EditText) convertView.findViewById(R.id.image_comment);
            holder.spPosition= (Spinner) convertView.findViewById(R.id.filter_position);
            holder.spPosition.setAdapter(ispAdapter);
            // Listeners are attached once per inflated view. They read the tags at event time, so
            // they keep working after the view is recycled for another row.
            setListener(holder);
            convertView.setTag(holder);
        } else{
            holder=(ViewHolder) convertView.getTag();
        }
        // The tags are set before bindEntity. Its setText fires afterTextChanged, and its
        // setSelection leads to onItemSelected, and both read these tags. Stale tags would write
        // the values into the previous row's entity.
        holder.spPosition.setTag(position);
        holder.etComments.setTag(position);
        holder.deleteView.setTag(position);
        bindEntity(holder,entity);
        return convertView;
    }

    private void setListener(ViewHolder holder){
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=(Integer) v.getTag();
                // Removes by the index in the tag. notifyDataSetChanged then rebinds the visible
                // rows, rewriting every tag, so the later indices shift down by one.
                entities.remove(position);
                notifyDataSetChanged();
            }
        });
        // The watcher keeps its own EditText so it reads that view's current tag rather than a
        // position fixed at creation.
        holder.etComments.addTextChangedListener(new MyTextWatcher(holder.etComments));
        holder.spPosition.setOnItemSelectedListener(this);

    }

    private void bindEntity(ViewHolder holder,UploadImageItemEntity entity){
        ImageLoader.getInstance().displayImage(entity.getImagePath(),
                holder.imageView, options);
        if (positionList.size()==0) {
            holder.spPosition.setVisibility(View.GONE);
            holder.etComments.setVisibility(View.GONE);
        }else {
            holder.spPosition.setVisibility(View.VISIBLE);
            selectPosition(holder,entity.getPosition());
            holder.etComments.setVisibility(View.VISIBLE);
            holder.etComments.setText(entity.getComment());
        }
    }

    private void selectPosition(ViewHolder holder,String selection){
        // A selection not found in the adapter gives -1 and falls back to index 0, the first
        // entry.
        int select=ispAdapter.getPosition(selection);
        holder.spPosition.setSelection(select==-1?0:select);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The spinner's own tag holds the row index, while the position argument is the index of
        // the chosen entry inside ispAdapter.
        int pos= (Integer) parent.getTag();
        UploadImageItemEntity entity=getItem(pos);
        String titleString=ispAdapter.getItem(position);
        // Choosing the default title stores an empty position, so the default choice is saved as
        // an empty string rather than as its title.
        if (titleString.equals(context.getString(R.string.position_default))) {
            entity.setPosition("");
        }else {
            entity.setPosition(titleString);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    private class MyTextWatcher implements TextWatcher{
        private EditText mEditText;
        public MyTextWatcher(EditText editText){
            mEditText=editText;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditText!=null) {
                int position=(Integer) mEditText.getTag();
                // Every text change, including the setText in bindEntity, overwrites the comment
                // of the entity at the tag's index.
                entities.get(position).setComment(s.toString());
            }
        }
    }
    /**
     * Holds the views of one inflated row. It is stored as the row view's tag and reused when the
     * row is recycled.
     */
    public class ViewHolder{
        public ImageView imageView,deleteView;
        public EditText etComments;
        public Spinner spPosition;
    }
}
