/*
 * Binds CityEntity items to an indexable RecyclerView list. The base adapter asks for a header
 * holder for each index letter and a content holder for each city. This class inflates the two
 * layouts and puts the text into their TextViews. The stored context is used only for inflating.
 */
package com.app.snailrun.home.change_city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.snailrun.R;

import me.yokeyword.indexablerv.IndexableAdapter;

@Deprecated
public class CityAdapter extends IndexableAdapter<CityEntity> {

    private Context context;

    public CityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // The inflater must not attach the view to the parent, because RecyclerView adds item
        // views itself.
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The instanceof check skips binding when given a foreign holder type instead of throwing
        // ClassCastException.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).tvTitle.setText(indexTitle);
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity entity) {
        // Only the city name is shown; other entity fields are not drawn.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).tvContent.setText(entity.getCityName());
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so rebinding avoids repeated findViewById
            // calls. It is null if the layout lacks this id.
            tvTitle = itemView.findViewById(R.id.tvCityHeader);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvCityName);
        }
    }
}
