/*
 * Lists LocalContent items with a title, author, content-type icon, cover and alternating row
 * backgrounds. For each row it loads the matching ContentItem through ContentDao to fill the
 * author and type icon, and hides the icon when none is found. A cover comes from
 * ContentItem.loadCover; when that returns null, a default drawable is shown and an ImageLoadTask
 * is started. remove is routed to removeBook, which edits the backing list directly.
 */
package com.taldedor.player.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedor.player.content.ContentItem;
import com.taldedor.player.content.LocalContent;
import com.taldedor.player.data.dao.ContentDao;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.ImageLoadTask;
import com.faraketab.irancell.R;

import java.util.List;

public final class LocalLibraryAdapter extends ArrayAdapter {

    private Context context;
    private List items;

    public LocalLibraryAdapter(Context context, List items) {
        super(context, R.layout.row_local_library, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public final void remove(Object object) {
        LocalContent item = (LocalContent) object;
        removeBook(item);
    }

    public final void removeBook(LocalContent content) {
        // This is the same list passed to the superclass, so the removal also changes what
        // getCount and getView see.
        items.remove(content);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LocalLibraryViewHolder holder;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_local_library, parent, false);

            holder = new LocalLibraryViewHolder();
            holder.title = (TextView) rowView.findViewById(R.id.txtBookName);
            holder.author = (TextView) rowView.findViewById(R.id.txtAuthor);
            holder.contentTypeIcon = (ImageView) rowView.findViewById(R.id.imgContentType);
            holder.cover = (ImageView) rowView.findViewById(R.id.imgCover);
            holder.audioBookIcon = (ImageView) rowView.findViewById(R.id.imgAudioBook);
            holder.textBookIcon = (ImageView) rowView.findViewById(R.id.imgTextBook);
            holder.layout = (RelativeLayout) rowView.findViewById(R.id.lytLibraryItem);
            rowView.setTag(holder);
        } else {
            holder = (LocalLibraryViewHolder) rowView.getTag();
        }

        LocalContent content = (LocalContent) items.get(position);

        // The database is queried for each row bound, and a null result means no matching content
        // record.
        ContentItem item = new ContentDao().getContent(content.getContentId());
        // Appending an empty string turns a null display name into the text "null".
        holder.title.setText(content.getDisplayName() + "");
        Bitmap image = null;
        if (item != null) {
            holder.author.setText(item.getWriterNames());
            holder.contentTypeIcon.setVisibility(View.VISIBLE);
            holder.contentTypeIcon.setImageResource(ContentItem.iconForType(item.getTypeId()));
        } else {
            // Author and icon are reset here because a recycled row would otherwise keep the
            // previous book's values.
            holder.author.setText("");
            holder.contentTypeIcon.setVisibility(View.GONE);
        }
        image = ContentItem.loadCover(content.getContentId());
        if (image != null) {
            holder.cover.setImageBitmap(image);
        } else {
            // The placeholder is set before the task starts, so a recycled row never shows another
            // book's cover while loading.
            holder.cover.setImageResource(R.drawable.cover);
            new ImageLoadTask().execute(holder.cover, content);
        }

        FontUtils.applyFont(holder.title, "royaBold");
        FontUtils.applyFont(holder.author);

        // Odd positions get the colored selector and even ones the white, so position 3 is colored
        // and 4 is white.
        if (position % 2 == 1) {
            holder.layout.setBackgroundResource(R.drawable.selector_color_item);
        } else {
            holder.layout.setBackgroundResource(R.drawable.selector_white_item);
        }

        return rowView;
    }
}
