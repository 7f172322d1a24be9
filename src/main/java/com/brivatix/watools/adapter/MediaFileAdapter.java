/*
 * Shows media files in a RecyclerView where a tap opens a file and a long press starts a
 * contextual action mode for selecting rows to share, save or delete. Outside selection mode,
 * audio and video go to ViewVideoActivity, images to ViewImageActivity with the whole path array
 * and the tapped index, and other files to FileOpener. Selection is held twice: each MediaItem's
 * selected flag drives the check mark, while selectedItems holds the positions the menu actions
 * read. Deleting and saving run in AsyncTasks that show a progress dialog and end with a toast.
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

public class MediaFileAdapter extends RecyclerView.Adapter<MediaFileAdapter.MediaViewHolder> {

    /**
     * Both are static, so every instance of the adapter shares them; the constructor finishes any
     * mode an earlier instance left open.
     */
    private static ActionModeCallback actionModeCallback;
    private static ActionMode actionMode;
    public Context context;
    /**
     * Selected adapter positions; the share, save and delete actions read their positions from
     * here, in ascending key order.
     */
    private SparseBooleanArray selectedItems;
    private ArrayList<MediaItem> files;
    /**
     * True while taps on a row toggle its selection instead of opening the file.
     */
    private boolean selectionMode;
    /**
     * Built in the constructor, and null when the list is null or empty. Rebuilt when rows are
     * deleted, so index x matches files.
     */
    private String[] paths;


    /**
     * Fills paths from files in the same order.
     */
    private void rebuildPaths() {
        paths = new String[files.size()];
        for (int x = 0; x < files.size(); x++) {
            paths[x] = files.get(x).getPath();
        }
    }

    /**
     * Hands the selected positions to DeleteFilesTask; the rows leave files only later, in the
     * task's onPostExecute.
     */
    private void deleteSelected() {
        List positions = getSelectedPositions();
        DeleteFilesTask deleteFilesTask = new DeleteFilesTask();
        deleteFilesTask.execute(positions);
        if (getItemCount() == 0) {
            selectionMode = false;
            actionMode = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Deletes the files at the given positions on a background thread and publishes percentage
     * progress. It returns the path of the last failure met in its walk, or null. A path that no
     * longer exists is neither deleted nor reported, so its row stays in the list.
     */
    class DeleteFilesTask extends AsyncTask<List, Integer, String> {
        ProgressDialog progressDialog;
        // Positions of the deleted files, last first. Their rows are removed in onPostExecute, on
        // the UI thread that reads files.
        List<Integer> deleted = new ArrayList<>();

        @Override
        protected String doInBackground(List... params) {
            List positions = params[0];
            String error = null;
            int x = 1;
            // Walks from the last position to the first so that removing the rows in this order
            // does not shift indices still to be removed. This relies on the ascending order from
            // getSelectedPositions.
            for (int i = positions.size() - 1; i >= 0; i--) {
                System.out.println("Deleting item  " + positions.get(i).toString());
                // Positions arrive in a raw List, so each element is parsed from its string form.
                int pos = Integer.parseInt(positions.get(i).toString());
                File pathFile = new File(files.get(pos).getPath());
                if (pathFile.exists()) {
                    if (pathFile.delete()) {
                        deleted.add(pos);
                    } else {
                        error = pathFile.getPath();
                    }
                }
                // x counts processed items from 1, so progress reaches 100 on the last one: for 4
                // items it goes 25, 50, 75, 100.
                publishProgress((x * 100) / positions.size());
                x++;
            }
            return error;
        }

        @Override
        protected void onPostExecute(String error) {
            for (int pos : deleted) {
                // pos is an unboxed int, so this calls remove by index rather than remove by
                // object.
                files.remove(pos);
            }
            rebuildPaths();
            notifyDataSetChanged();
            // exitSelectionMode runs only when no existing selected file failed to delete.
            if (error != null) {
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
            // The dialog is built here on the UI thread before doInBackground starts, so
            // onProgressUpdate and onPostExecute can use it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("WA Tools");
            progressDialog.setMessage("Deleting files please wait!");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.show();
        }
    }

    /**
     * Copies each selected file to the destination built by getFileName and keeps going past
     * failures; it returns the text of the last IOException, or null when every copy succeeds.
     */
    class SaveFilesTask extends AsyncTask<List, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(List... params) {
            List positions = params[0];
            String error = null;

            for (int i = 0; i < positions.size(); i++) {
                int pos = Integer.parseInt(positions.get(i).toString());
                String path = files.get(pos).getPath();
                String newFilePath = getFileName(path);
                try {
                    FileCopier.copyFile(path, newFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    error = e.toString();
                }
                // Progress uses the zero-based index, so for 4 items it shows 0, 25, 50 and 75.
                publishProgress((i * 100) / positions.size());
            }
            return error;
        }

        @Override
        protected void onPostExecute(String error) {
            String res = "";
            if (error != null) {
                res = "Errror Copying Files";
            } else {
                res = "File saved to WhMedia Folder";
            }

            Toast.makeText(context, res, Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPreExecute() {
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

    /**
     * Starts the action mode on the first selection; actionMode stays set until the count drops to
     * zero or the mode is destroyed, so later calls only update it.
     */
    private void onItemSelected(int position) {

        if (actionMode == null) {

            // The cast requires the context to be an AppCompatActivity.
            actionMode = ((AppCompatActivity) context).startSupportActionMode(actionModeCallback);
        }
        updateSelection(position);
    }

    /**
     * Returns the part from the last slash onward, slash included: a path ending in /Media/a.jpg
     * gives /a.jpg. A path with no slash makes lastIndexOf return -1, and substring then throws.
     */
    private String getFileName(String path) {
        return path.substring(path.lastIndexOf("/"), path.length());
    }

    public MediaFileAdapter(Context context, ArrayList<MediaItem> files) {
        this.files = files;
        this.context = context;
        if (files != null && files.size() > 0) {
            rebuildPaths();
        }
        actionModeCallback = new ActionModeCallback();
        selectedItems = new SparseBooleanArray();

        // actionMode is static, so a mode left open by an earlier adapter instance is finished
        // here; when there is none, the call on null throws and the exception is caught.
        try {
            actionMode.finish();
            actionMode = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void exitSelectionMode() {
        selectionMode = false;
        notifyDataSetChanged();
    }

    private void toggleSelectAll() {
        // markAllSelected only adds positions, so afterwards the count equals the item count and
        // is zero only when the list is empty.
        markAllSelected();


        int count = getSelectedCount();
        if (count == 0) {
            selectionMode = false;
            actionMode.finish();
            // The reference is dropped only with the mode, so later taps and presses update the
            // mode on screen.
            actionMode = null;
        } else {


            // The count becomes the mode's title, for example 3 when three rows are selected.
            actionMode.setTitle(String.valueOf(count));
            selectionMode = true;
            // invalidate calls onPrepareActionMode, which returns false, so the menu stays as it
            // was created.
            actionMode.invalidate();
        }
    }

    private void updateSelection(int position) {
        // toggleItem flips the position in selectedItems; the listener that called onItemSelected
        // has already flipped the MediaItem flag, so both stores change together.
        toggleItem(position);
        int count = getSelectedCount();
        if (count == 0) {
            actionMode.finish();
            selectionMode = false;
            actionMode = null;
        } else {


            actionMode.setTitle(String.valueOf(count));
            selectionMode = true;
            actionMode.invalidate();
        }
    }

    /**
     * Only selectedItems is cleared here; onDestroyActionMode resets the per-item flags.
     */
    public void clearSelection() {
        selectedItems.clear();
        selectionMode = false;
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the selected positions as Integers in ascending order, the order DeleteFilesTask
     * relies on when it walks them backwards.
     */
    public List getSelectedPositions() {
        List items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, final int position) {
        holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this.context)
                .load(files.get(position).getPath()).into(holder.thumbnailView);

        final String name = files.get(position).getName();
        // Kinds are told apart by how the name ends: jpg and png match any name with that ending,
        // webp only with its dot.
        if (name.endsWith("mp3") || name.endsWith("mp4") || name.endsWith("amr")) {
            holder.titleView.setText(files.get(position).getName());
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.fileTypeView.setVisibility(View.GONE);
        } else if (name.endsWith("jpg") || name.endsWith("png") || name.endsWith(".webp")) {
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.GONE);
            holder.fileTypeView.setVisibility(View.GONE);

        } else {
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.titleView.setText(files.get(position).getName());
            holder.titleView.setVisibility(View.VISIBLE);
            holder.fileTypeView.setVisibility(View.VISIBLE);
            // The text after the last dot is shown as the type; report.pdf shows pdf, and a name
            // with no dot shows in full because lastIndexOf gives -1 and the substring starts at
            // 0.
            String substring = name.substring(name.lastIndexOf(".") + 1, name.length());
            holder.fileTypeView.setText("" + substring);

        }
        // display the image selected state
        if (files.get(position).isSelected()) {
            holder.selectedCheck.setVisibility(View.VISIBLE);
            files.get(position).setSelected(true);
        } else {
            holder.selectedCheck.setVisibility(View.GONE);
            files.get(position).setSelected(false);
        }

        // In selection mode a tap flips the item's flag and check mark, then onItemSelected flips
        // the same position in selectedItems and updates the action mode.
        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!selectionMode) {

                    String path = files.get(position).getPath();

                    if (name.endsWith("mp3") || name.endsWith("mp4") || name.endsWith("amr")) {

                        Intent intent = new Intent(context, ViewVideoActivity.class);
                        intent.putExtra("path", "" + path);
                        context.startActivity(intent);


                    } else if (name.endsWith("jpg") || name.endsWith("png") || name.endsWith(".webp")) {
                        Intent intent = new Intent(context, ViewImageActivity.class);
                        // The viewer gets the full paths array and the index as a string, so it
                        // can page through all files starting at the tapped one.
                        intent.putExtra("path", paths);
                        intent.putExtra("selected", "" + position);
                        context.startActivity(intent);
                    } else {
                        holder.playIcon.setVisibility(View.INVISIBLE);
                        holder.titleView.setVisibility(View.VISIBLE);

                        // The file is exposed through a FileProvider whose authority is the
                        // package name plus .provider, which must match the provider the app
                        // declares.
                        Uri mPath = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +
                                ".provider", new File(path));

                        try {
                            FileOpener.openFile(context, mPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "No viewer found for this type of file.", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {


                    if (!files.get(position).isSelected()) {
                        System.out.println("selecting if " + files.get(position).getPath());
                        holder.selectedCheck.setVisibility(View.VISIBLE);
                        files.get(position).setSelected(true);
                        selectionMode = true;
                    } else {
                        System.out.println("selecting else " + files.get(position).getPath());

                        holder.selectedCheck.setVisibility(View.GONE);
                        files.get(position).setSelected(false);
                    }

                    onItemSelected(position);

                }
            }
        });
        // A long press toggles the row as a selection-mode tap does, and starts the action mode if
        // none is running; returning true consumes the event so no click follows.
        holder.thumbnailView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!files.get(position).isSelected()) {
                    holder.selectedCheck.setVisibility(View.VISIBLE);
                    files.get(position).setSelected(true);
                    selectionMode = true;
                } else {
                    holder.selectedCheck.setVisibility(View.GONE);
                    files.get(position).setSelected(false);
                }

                onItemSelected(position);
                return true;
            }
        });
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_item, viewGroup, false);
        return new MediaViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Marks every position in both selection stores and redraws all rows.
     */
    public void markAllSelected() {
        for (int i = 0; i < getItemCount(); i++) {
            files.get(i).setSelected(true);

            selectedItems.put(i, true);


        }
        selectionMode = true;


        notifyDataSetChanged();
    }

    /**
     * Changes selectedItems only and redraws just that row.
     */
    public void toggleItem(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            return true;
        }


        /**
         * Returning false tells the framework the menu was not changed.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            Log.d("API123", "here");
            switch (item.getItemId()) {
                case R.id.action_select_all:
                    // Select all acts only while selection mode is on.
                    if (selectionMode)
                        toggleSelectAll();
                    return true;
                case R.id.action_share:
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                    // The selected files may be of any kind.
                    sendIntent.setType("*/*");

                    ArrayList<Uri> imageUris = new ArrayList<Uri>();

                    List items = getSelectedPositions();
                    for (int i = 0; i < items.size(); i++) {

                        // Each selected position becomes a content URI through the same
                        // FileProvider authority used for opening files.
                        imageUris.add(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +
                                        ".provider",
                                new File(files.get(Integer.parseInt(items.get(i).toString())).getPath())));
                    }

                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    context.startActivity(sendIntent);

                    return true;

                case R.id.action_delete:
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

                    dialogBuilder.setTitle("Delete");
                    dialogBuilder.setMessage("Sure want to delete?");
                    dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion must start before the mode finishes: finishing
                                    // calls onDestroyActionMode, which clears selectedItems, so
                                    // the positions have to be copied into the task's list first.
                                    deleteSelected();
                                    mode.finish();
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            }
                    );
                    dialogBuilder.create().show();
                    return true;

                case R.id.action_save:

                    // The positions are copied into a new list before mode.finish clears the
                    // selection, so the save task still has them.
                    List items2 = getSelectedPositions();
                    SaveFilesTask saveFilesTask = new SaveFilesTask();
                    saveFilesTask.execute(items2);
                    mode.finish();

                    return true;
            }
            return false;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            clearSelection();
            selectionMode = false;
            for (int i = 0; i < getItemCount(); i++) {
                files.get(i).setSelected(false);

            }
            actionMode = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row views, looked up once for each inflated single_item layout.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView thumbnailView;
        private ImageView playIcon;
        private ImageView selectedCheck;
        TextView fileTypeView;

        public MediaViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.img);
            playIcon = (ImageView) itemView.findViewById(R.id.imgPlay);
            selectedCheck = (ImageView) itemView.findViewById(R.id.imageViewselected);
            fileTypeView = (TextView) itemView.findViewById(R.id.tvfiletype);

        }


    }


}
