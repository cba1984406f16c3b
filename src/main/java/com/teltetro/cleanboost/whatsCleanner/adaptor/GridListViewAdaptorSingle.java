/*
 * Keeps its own copy of the files plus a separate selection list. ItemUpdate replaces both, and
 * the share and delete methods act on the selection. Selection mode is just a non-empty selection:
 * tap and long-press handlers branch on whether it is empty. Both delete methods and any toggle
 * that empties the selection report EVENTBUS_SECOND, so the host can leave its selection UI;
 * clearSelection reports nothing. Thumbnails come from a Picasso instance built with
 * VideoRequestHandler, so video paths load as frames.
 */
package com.teltetro.cleanboost.whatsCleanner.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsCleanner.listener.EventBusListner;
import com.teltetro.cleanboost.whatsappstatus.helper.VideoRequestHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of one category's files with a thumbnail by type: images, profile photos and wallpapers as
 * pictures, videos and GIFs as a video frame, others as the plain tile with the name. A long press
 * starts selection and reports CleanerUtils.EVENTBUS_FIRST; while files are selected a tap toggles
 * one, and emptying the selection reports CleanerUtils.EVENTBUS_SECOND. Outside selection a tap
 * goes to the item listener.
 */
public class GridListViewAdaptorSingle extends RecyclerView.Adapter<GridListViewAdaptorSingle.ViewHolder> {

    public interface ItemListener {
        void onItemClick(File file);
    }

    private final Context context;
    private final ItemListener itemListener;
    private final EventBusListner eventBusListner;
    private final Picasso picasso;
    private final ArrayList<File> files = new ArrayList<>();
    /**
     * Files are matched by File.equals, that is by path. The list keeps selection order, which is
     * also the order of shared paths.
     */
    private final ArrayList<File> selected = new ArrayList<>();
    private String type;

    public GridListViewAdaptorSingle(Context context, ItemListener itemListener, EventBusListner eventBusListner) {
        this.context = context;
        this.itemListener = itemListener;
        this.eventBusListner = eventBusListner;
        picasso = new Picasso.Builder(context).addRequestHandler(new VideoRequestHandler()).build();
    }

    public void ItemUpdate(ArrayList<File> list, String type) {
        this.type = type;
        files.clear();
        files.addAll(list);
        // Files selected from the earlier content are dropped, and no EVENTBUS_SECOND is reported
        // here.
        selected.clear();
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void selectedItemShare() {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : selected) {
            paths.add(file.getPath());
        }
        CleanerUtils.share(context, "Share files", "", paths);
    }

    public void selectedItemDelete() {
        for (File file : selected) {
            // A file leaves the grid only when delete succeeds. One that fails stays visible, but
            // it is still deselected.
            if (file.delete()) {
                files.remove(file);
            }
        }
        endSelection();
    }

    /**
     * Voice entries may be folders of notes, so each is deleted whole.
     */
    public void selectedVoiceFolderDelete() {
        for (File file : selected) {
            CleanerUtils.deleteFolder(file);
            // Success is judged by whether the file still exists afterwards, so a partly deleted
            // folder stays in the grid.
            if (!file.exists()) {
                files.remove(file);
            }
        }
        endSelection();
    }

    private void endSelection() {
        selected.clear();
        notifyDataSetChanged();
        // This is reported even if nothing was deleted, so the host always leaves selection mode
        // after a delete.
        eventBusListner.onLongClick(CleanerUtils.EVENTBUS_SECOND);
    }

    private void toggle(File file, int position) {
        // remove returns false when the file is absent, so this one call flips membership: a
        // selected file is dropped and any other is added.
        if (!selected.remove(file)) {
            selected.add(file);
        }
        notifyItemChanged(position);
        // Only the change to empty is reported. With two files selected, toggling one reports
        // nothing, and toggling the second then reports EVENTBUS_SECOND.
        if (selected.isEmpty()) {
            eventBusListner.onLongClick(CleanerUtils.EVENTBUS_SECOND);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final File file = files.get(position);
        holder.name.setText(file.getName());
        // Holders are recycled, so the previous file's pending load is cancelled and its image
        // cleared; otherwise a slow load could paint another file's thumbnail. Types not named in
        // the switch keep a blank tile with the name.
        picasso.cancelRequest(holder.thumbnail);
        holder.thumbnail.setImageDrawable(null);
        switch (type) {
            case "Image":
            case "ProfilePic":
            case "WallPaper":
                picasso.load(file).fit().centerCrop().into(holder.thumbnail);
                break;
            case "Video":
            case "Gif":
                // For example, "/sdcard/a.mp4" becomes "video:/sdcard/a.mp4", which
                // VideoRequestHandler claims by its scheme.
                picasso.load(VideoRequestHandler.SCHEME_VIDEO + ":" + file.getPath()).fit().centerCrop().into(holder.thumbnail);
                break;
        }
        holder.selectedMark.setVisibility(selected.contains(file) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                itemListener.onItemClick(file);
            } else {
                toggle(file, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (selected.isEmpty()) {
                selected.add(file);
                notifyItemChanged(holder.getAdapterPosition());
                // The first long press selects the file and reports EVENTBUS_FIRST to open
                // selection mode. Later long presses act like taps.
                eventBusListner.onLongClick(CleanerUtils.EVENTBUS_FIRST);
            } else {
                toggle(file, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView name;
        private final View selectedMark;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.grid_thumbnail);
            name = itemView.findViewById(R.id.grid_name);
            selectedMark = itemView.findViewById(R.id.grid_selected);
        }
    }
}
