/*
 * Shows media files in a RecyclerView with one thumbnail per row. A tapped file opens in a viewer
 * chosen by how its name ends. A long press, or a tap while selectionMode is on, marks a row and
 * starts or updates a support action mode whose title shows the count. That mode's menu hands the
 * chosen positions to DeleteTask or SaveTask, which work off the UI thread behind a progress
 * dialog, or builds one intent that shares several files. Deleting removes rows from files and
 * rebuilds paths once the task is done.
 */
package com.brivatix.watools.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatix.watools.FileCopier;
import com.brivatix.watools.R;
import com.brivatix.watools.ViewImageActivity;
import com.brivatix.watools.ViewVideoActivity;
import com.brivatix.watools.intent.FileOpener;
import com.brivatix.watools.model.MediaItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of MediaItem. Selection lives in two places that must be kept in step: each
 * item's isSelected flag, which drives the check icon, and selectedPositions, which drives the
 * count and the delete, save and share targets. actionMode is static, so every instance shares
 * it; each instance's mode runs its own callback, so the actions reach the list that was selected.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
    /**
     * Must be an AppCompatActivity, because onItemSelected casts it to start the action mode. It
     * also launches viewers, dialogs and toasts.
     */
    public Context context;
    /**
     * Backing list, the same reference the caller passed in. DeleteTask removes deleted entries
     * from it, so after a delete, positions refer to the shortened list.
     */
    private ArrayList<MediaItem> files;
    /**
     * File paths in the same order as files, handed whole to the image viewer together with the
     * tapped position; null until rebuildPaths runs.
     */
    private String[] paths;
    private ActionModeCallback actionModeCallback;
    private static ActionMode actionMode;
    /**
     * True while taps mark rows instead of opening them. Long press, select all and selection
     * updates set it; it is cleared when the count falls to zero or the mode ends.
     */
    private boolean selectionMode;

    /**
     * Keys are the selected adapter positions and every stored value is true, so size() is the
     * selection count.
     */
    private SparseBooleanArray selectedPositions;

    /**
     * Holds the views of one single_item row, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView thumbnail;
        private ImageView playIcon;
        private ImageView selectedIcon;
        /**
         * Shows the extension text for files that are neither audio/video nor images.
         */
        TextView fileTypeView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.img);
            playIcon = (ImageView) view.findViewById(R.id.imgPlay);
            selectedIcon = (ImageView) view.findViewById(R.id.imageViewselected);
            fileTypeView = view.findViewById(R.id.tvfiletype);
        }
    }


    public MediaAdapter(Context context, ArrayList<MediaItem> list) {
        this.files = list;
        this.context = context;
        // For a null or empty list, paths stays null. DeleteTask rebuilds it when rows are
        // deleted, so it stays in step with files.
        if (list != null && list.size() > 0) {
            rebuildPaths();
        }

        actionModeCallback = new ActionModeCallback();
        selectedPositions = new SparseBooleanArray();
        // Finish an action mode left over from a previous adapter
        try {
            // finish() runs the old mode's onDestroyActionMode, which clears that adapter's
            // selection and sets the shared actionMode to null.
            actionMode.finish();
            actionMode = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills paths, which the image viewer pages through, from files in the same order.
     */
    private void rebuildPaths() {
        // Rebuilt from scratch, so after DeleteTask shrinks files, the array's length and order
        // match the list again.
        paths = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            paths[i] = files.get(i).getPath();
        }
    }

    private void deleteSelected() {
        // execute() returns at once. The files are deleted in the background, and their rows leave
        // files only in DeleteTask.onPostExecute.
        final List selectedItems = getSelectedItems();
        final DeleteTask deleteTask = new DeleteTask();
        deleteTask.execute(selectedItems);
        if (getItemCount() == 0) {
            selectionMode = false;
            actionMode = null;
        }
        refreshList();
    }

    /**
     * Starts the shared action mode on the first selection; later selections reuse the running
     * mode and only change its count.
     */
    private void onItemSelected(int position) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) context).startSupportActionMode(actionModeCallback);
        }
        updateSelection(position);
    }

    private String getFileName(String path) {
        // Keeps the leading slash: "/storage/x/photo.jpg" gives "/photo.jpg". For a path without a
        // slash, lastIndexOf returns -1 and substring(-1) throws StringIndexOutOfBoundsException.
        return path.substring(path.lastIndexOf("/"), path.length());
    }


    private void refreshList() {
        notifyDataSetChanged();
    }


    private void exitSelectionMode() {
        // Only the flag and the redraw change here; selectedPositions and the items' flags stay as
        // they are.
        selectionMode = false;
        notifyDataSetChanged();
    }


    /**
     * actionMode is nulled only with the finished mode, so later taps and presses update the mode
     * on screen. This runs only while selectionMode is true.
     */
    private void onSelectAllClicked() {
        selectAll();
        int selectedCount = getSelectedCount();

        // selectAll marks every row, so the count is zero only when the list is empty.
        if (selectedCount == 0) {
            selectionMode = false;
            actionMode.finish();
            actionMode = null;
        } else {
            actionMode.setTitle(String.valueOf(selectedCount));
            selectionMode = true;
            actionMode.invalidate();
        }
    }

    private void updateSelection(int position) {
        // Flips the position in selectedPositions only; callers flip the item's isSelected flag
        // themselves. The title then shows the new count, and a count of zero ends the mode.
        toggleItem(position);
        int selectedCount = getSelectedCount();
        if (selectedCount == 0) {
            actionMode.finish();
            selectionMode = false;
            actionMode = null;
        } else {
            actionMode.setTitle(String.valueOf(selectedCount));
            selectionMode = true;
            actionMode.invalidate();
        }
    }

    public void clearSelection() {
        // Clears the positions but not the items' isSelected flags; onDestroyActionMode clears
        // those after calling this.
        selectedPositions.clear();
        selectionMode = false;
        notifyDataSetChanged();
    }


    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public List getSelectedItems() {
        // Positions come back as boxed Integers in ascending order, because SparseBooleanArray
        // keeps its keys sorted. Callers parse them back through toString.
        List selectedItems = new ArrayList(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            selectedItems.add(selectedPositions.keyAt(i));
        }
        return selectedItems;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The thumbnail is loaded from the file path for every kind of file, not only images.
        Glide.with(context).load(files.get(position).getPath()).into(viewHolder.thumbnail);

        final String name = files.get(position).getName();
        // Audio and video names, e.g. "clip.mp4", get the play icon and a visible title, and the
        // extension label is hidden.
        if (name.endsWith("mp3") || name.endsWith("mp4") || name.endsWith("amr")) {
            viewHolder.titleView.setText(files.get(position).getName());
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.fileTypeView.setVisibility(View.GONE);
        } else if (name.endsWith("jpg") || name.endsWith("png") || name.endsWith(".webp")) {
            viewHolder.playIcon.setVisibility(View.INVISIBLE);
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.fileTypeView.setVisibility(View.GONE);
        } else {
            viewHolder.playIcon.setVisibility(View.INVISIBLE);
            viewHolder.titleView.setText(files.get(position).getName());
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.fileTypeView.setVisibility(View.VISIBLE);
            // Text after the last dot: "notes.pdf" shows "pdf". With no dot, lastIndexOf gives -1,
            // so the start index is 0 and the whole name is shown.
            String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
            viewHolder.fileTypeView.setText("" + ext);

        }

        // Views are recycled, so on every bind the check icon is set both ways from the item's
        // flag.
        if (files.get(position).isSelected()) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            files.get(position).setSelected(true);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
            files.get(position).setSelected(false);
        }
        // The listeners capture this bind's position and name, so a click acts on the row as it
        // was last bound.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!selectionMode) {
                    String path = files.get(position).getPath();
                    if (name.endsWith("mp3") || name.endsWith("mp4") || name.endsWith("amr")) {
                        // Audio files go to the video viewer too, with the single path passed as a
                        // string extra.
                        Intent i = new Intent(context, ViewVideoActivity.class);
                        i.putExtra("path", "" + path);
                        context.startActivity(i);
                    } else if (name.endsWith("jpg") || name.endsWith("png") || name.endsWith(".webp")) {
                        Intent i = new Intent(context, ViewImageActivity.class);
                        // The image viewer gets every path plus the tapped index as a string, so
                        // it can page through the list. position indexes paths correctly because
                        // both follow the order of files.
                        i.putExtra("path", paths);
                        i.putExtra("selected", "" + position);

                        context.startActivity(i);

                    } else {
                        viewHolder.playIcon.setVisibility(View.INVISIBLE);
                        viewHolder.titleView.setVisibility(View.VISIBLE);
                        // Other files open through a content URI from the app's FileProvider,
                        // whose authority is the package name plus ".provider". If FileOpener
                        // throws, a toast is shown instead.
                        Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(path));
                        try {
                            FileOpener.openFile(context, fileUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "No viewer found for this type of file.", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // In selection mode a tap flips the item's flag and icon here. onItemSelected
                    // then flips the same position in selectedPositions, which keeps the two in
                    // step.
                    if (!files.get(position).isSelected()) {
                        System.out.println("selecting if " + files.get(position).getPath());
                        viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                        files.get(position).setSelected(true);
                        selectionMode = true;
                    } else {
                        System.out.println("selecting else " + files.get(position).getPath());
                        viewHolder.selectedIcon.setVisibility(View.GONE);
                        files.get(position).setSelected(false);
                    }

                    onItemSelected(position);

                }
            }
        });

        // A long press selects or unselects whether or not the mode is on, and it is what first
        // turns selectionMode on.
        viewHolder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!files.get(position).isSelected()) {
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                    files.get(position).setSelected(true);
                    selectionMode = true;
                } else {
                    viewHolder.selectedIcon.setVisibility(View.GONE);
                    files.get(position).setSelected(false);
                }

                onItemSelected(position);
                // Returning true consumes the press, so the click listener does not also fire for
                // it.
                return true;
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.single_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    /**
     * Menu handler for the shared action mode. Finishing the mode, whether from a menu action or
     * from the system, runs onDestroyActionMode, which resets all selection state.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed, so invalidate() calls keep
            // the items already inflated.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            clearSelection();
            selectionMode = false;
            // Unmarks every item's flag so that recycled rows bind without the check icon.
            for (int i = 0; i < getItemCount(); i++) {
                files.get(i).setSelected(false);
            }
            if (actionMode != null) {
                actionMode.invalidate();
            }
            actionMode = null;
            refreshList();
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            Log.d("API123", "here");
            switch (item.getItemId()) {
                case R.id.action_delete:
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Delete");
                    alertDialogBuilder
                            .setMessage("Sure want to delete?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // deleteSelected reads the selected positions before
                                    // mode.finish() runs onDestroyActionMode and clears them.
                                    // Swapping these two calls would delete nothing.
                                    deleteSelected();
                                    mode.finish();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    return true;
                case R.id.action_select_all:
                    // Select all is ignored unless selection mode is on.
                    if (selectionMode) {
                        onSelectAllClicked();
                    }
                    return true;

                case R.id.action_save:

                    // Read before mode.finish() below clears the selection.
                    final List selectedItemsForSave = getSelectedItems();
                    final SaveTask saveTask = new SaveTask();
                    saveTask.execute(selectedItemsForSave);
                    mode.finish();
                    return true;

                case R.id.action_share:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    // The selected files may be of any kind.
                    shareIntent.setType("*/*");
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    List selectedItems = getSelectedItems();
                    Uri fileUri;

                    for (int i = 0; i < selectedItems.size(); i++) {
                        // Each selected position is parsed back from its boxed form and turned
                        // into a FileProvider URI for that file.
                        fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(files.get(Integer.parseInt(selectedItems.get(i).toString())).getPath()));
                        uris.add(fileUri);
                    }
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // The intent is started directly rather than through a chooser, and the mode
                    // stays open after sharing.
                    context.startActivity(shareIntent);

                    return true;

                default:
                    // Returning false leaves unknown items to other handlers.
                    return false;
            }
        }
    }

    public void selectAll() {
        // Sets both the flags and selectedPositions for every row. Rows already selected are just
        // put again, so the count ends equal to getItemCount.
        for (int i = 0; i < getItemCount(); i++) {
            files.get(i).setSelected(true);
            selectedPositions.put(i, true);
        }
        selectionMode = true;
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        // Only selectedPositions changes here; notifyItemChanged rebinds that one row.
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class DeleteTask extends AsyncTask<List, Integer, String> {
        ProgressDialog progressDialog;
        // Positions of the deleted files, last first. Their rows are removed in onPostExecute, on
        // the UI thread that reads files.
        List<Integer> deleted = new ArrayList<>();

        @Override
        protected String doInBackground(List... lists) {
            List selectedItems = lists[0];
            String error = null;
            int cnt = 1;
            // Walk backwards so removing an item does not shift the positions still to be handled
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                System.out.println("Deleting item  " + selectedItems.get(i).toString());
                // Positions arrive in ascending order, so walking backwards fills deleted from
                // highest to lowest.
                int pos = Integer.parseInt(selectedItems.get(i).toString());
                File file = new File(files.get(pos).getPath());
                // Only files that still exist are deleted and lose their row. A missing file keeps
                // its row, and a file that can't be deleted is reported.
                if (file.exists()) {
                    if (file.delete()) {
                        deleted.add(pos);
                    } else {
                        error = file.getPath();
                    }
                }
                // cnt counts handled items from 1, so three items publish 33, 66 and 100.
                int percentage = (cnt * 100) / (selectedItems.size());
                publishProgress(percentage);
                cnt++;
            }

            // Only the last failed path is kept; any failure makes onPostExecute show the error
            // toast.
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            for (int pos : deleted) {
                // pos is an int, so remove(int) drops by index. The highest indices go first, so
                // the lower ones still point at the same items.
                files.remove(pos);
            }
            // paths is rebuilt after the removals so that the image viewer gets the current path
            // for each shifted position.
            rebuildPaths();
            refreshList();
            // On error the selection mode flag is left on; on success exitSelectionMode turns it
            // off.
            if (s != null) {
                Toast.makeText(context, "Errror Deleting Files", Toast.LENGTH_LONG).show();
            } else {
                exitSelectionMode();
                Toast.makeText(context, "Files Deleted Successfully!", Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
            // Created here on the UI thread before doInBackground runs, so onProgressUpdate and
            // onPostExecute can use it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("WA Tools");
            progressDialog.setMessage("Deleting files please wait!");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A max of 100 matches the percentages published from doInBackground.
            progressDialog.setMax(100);
            progressDialog.show();
        }
    }

    class SaveTask extends AsyncTask<List, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(List... lists) {
            List selectedItemsForSave = lists[0];
            String error = null;

            for (int i = 0; i < selectedItemsForSave.size(); i++) {
                // Reads files from the background thread, using the positions taken when Save was
                // pressed.
                String path = files.get(Integer.parseInt(selectedItemsForSave.get(i).toString())).getPath();
                // destPath is the file name with its leading slash, e.g. "/photo.jpg", and is
                // passed to FileCopier.copyFile as the destination.
                String destPath = getFileName(path);
                try {
                    FileCopier.copyFile(path, destPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is recorded and the loop goes on to the next file; error holds
                    // only the last failure.
                    error = e.toString();
                }
                // Computed from i, which starts at 0, so three items publish 0, 33 and 66.
                int percentage = (i * 100) / (selectedItemsForSave.size());
                publishProgress(percentage);

            }
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                Toast.makeText(context, "Errror Copying Files", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "File saved to WhMedia Folder", Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the copies start; the background thread reaches it
            // only through publishProgress.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("WA Tools");
            progressDialog.setMessage("Saving files please wait!");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.show();
        }
    }
}
