/*
 * Shows one tab of status media as a three-column grid, read from a folder on external storage.
 * onCreate takes the section number from the arguments and passes it to a fragment-scoped
 * TabViewModel, whose title ("Images", "Videos" or "Saved") reaches the observer set in
 * onCreateView. That observer stores the title in currentSection and starts a LoadMediaTask, and a
 * pull to refresh starts one too. The task lists and filters the folder off the UI thread into a
 * new mediaList, sorted newest first, then installs a fresh MediaAdapter over it and stops the
 * refresh spinner.
 */
package com.brivatix.watools.ui.tabs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivatix.watools.R;
import com.brivatix.watools.adapter.MediaAdapter;
import com.brivatix.watools.model.MediaItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class StatusFragment extends Fragment {

    private TabViewModel viewModel;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    Context context;
    private ArrayList<MediaItem> mediaList;
    MediaAdapter adapter;
    /**
     * The observer in onCreateView overwrites this with the view model's title. The checks in
     * LoadMediaTask match "Images", "Videos" and "Saved" with exactly that capitalisation.
     */
    String currentSection = "images";
    /**
     * Relative to the external storage root. A Saved load replaces it with savedFolderName, and it
     * stays that way for this fragment.
     */
    String folderPath =  "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    String savedFolderName = "WhMedia";

    /**
     * The index is stored in the arguments under "section_number", which onCreate reads back.
     * TabsAdapter passes page position plus one, so the values are 1 to 3.
     */
    public static StatusFragment newInstance(int index) {
        StatusFragment fragment = new StatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so each tab gets its own model and title.
        viewModel = new ViewModelProvider(this).get(TabViewModel.class);
        context = getActivity();

        // Without arguments the section number defaults to 1, which maps to "Images".
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt("section_number");
        }
        // Setting the position produces a title, which the observer registered in onCreateView
        // receives once it is active.
        viewModel.setPosition(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_tabbed_main, container, false);

        // Every title delivered here triggers a full reload for that section.
        viewModel.getTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                currentSection = s;
                try {
                    new LoadMediaTask(getActivity()).execute("");
                }catch (Exception e){e.printStackTrace();
                    Toast.makeText(context, "No status found. Open Whatsapp and see status.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Stays empty until the first load finishes, because doInBackground replaces the list.
        mediaList = new ArrayList<>();

        swipeRefresh = root.findViewById(R.id.swiperefresh);
        recyclerView = root.findViewById(R.id.myRecycleView);
        // Define a layout for RecyclerView
        RecyclerView.LayoutManager manager = new GridLayoutManager(context, 3);
        // Tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        // A pull runs the same load. onPreExecute and onPostExecute show and then hide the
        // spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    new LoadMediaTask(getActivity()).execute("");
                } catch (Exception e) {
                    Toast.makeText(context, "No status found. Open Whatsapp and see status.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });


        return root;
    }


    // AsyncTask to load the content
    class LoadMediaTask extends AsyncTask<String, String, String> {

        public LoadMediaTask(Activity activity) {
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "result";
            // Every load builds a new list, so the one the shown adapter reads is left as it is.
            mediaList = new ArrayList<>();

            String state = Environment.getExternalStorageState();
            // If storage is not mounted, a toast is shown and the list stays empty, and
            // onPostExecute still installs it.
            if (!state.equals(Environment.MEDIA_MOUNTED)) { //check SDCARD
                publishProgress("Error! No SDCARD Found!");
            } else {

                if(currentSection.equalsIgnoreCase("Saved")){
                    // Saved media lives directly under a different top-level folder.
                    folderPath = savedFolderName;
                }
                // For example, "<external root>/WhMedia" for the Saved tab.
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + folderPath);
                // Stays empty when the folder is missing or cannot be read
                File[] files = new File[0];
                if (folder.isDirectory()) {
                    // First filter: Images keeps names ending in "jpg", Videos keeps names ending
                    // in "mp4", and any other section keeps every entry.
                    files = folder.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {

                            if (currentSection.equals("Images")){
                                return file.getName().endsWith("jpg");
                            }else if(currentSection.equals("Videos")){
                                return file.getName().endsWith("mp4");
                            }
                            return true;
                        }

                    });
                    // listFiles returns null on an I/O error. An empty array keeps the sort and
                    // the loop below working.
                    if (files == null) {
                        files = new File[0];
                    }

                    // Newest first
                    Arrays.sort(files, new Comparator() {
                        @Override
                        public int compare(Object file1, Object file2) {

                            // Comparing explicitly avoids the int overflow that subtracting two
                            // long timestamps could cause. A newer file1 sorts before file2.
                            if (((File)file1).lastModified() > ((File)file2).lastModified()) {
                                return -1;
                            } else if (((File)file1).lastModified() < ((File)file2).lastModified()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }

                    });
                }

                // Second filter. Images also requires ".jpg", and Videos keeps whatever is not
                // ".jpg". Any section value other than the three titles adds nothing.
                for(int i = 0; i < files.length; i++)
                {

                    if(currentSection.equals("Images")) {
                        if (files[i].getName().endsWith(".jpg")){
                            mediaList.add(new MediaItem(files[i].getName(), files[i].getAbsolutePath(), false));
                        }
                    }else if(currentSection.equals("Videos")) {
                        // After the first filter, only names ending in "mp4" reach this point for
                        // Videos.
                        if (!files[i].getName().endsWith(".jpg")){
                            mediaList.add(new MediaItem(files[i].getName(), files[i].getAbsolutePath(), false));
                        }
                    }else if(currentSection.equals("Saved")){
                        mediaList.add(new MediaItem(files[i].getName(), files[i].getAbsolutePath(), false));
                    }
                }
            }
            return result;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            swipeRefresh.setRefreshing(true);
        }

        // Runs on the UI thread, where a toast can be shown.
        @Override
        protected void onProgressUpdate(String... values) {
            // The only message sent through publishProgress is the missing-storage error.
            Toast.makeText(context, values[0], Toast.LENGTH_LONG).show();
        }


        @Override
        protected void onPostExecute(String result) {

            // Each load installs a new adapter over the list it built.
            adapter = new MediaAdapter(context, mediaList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Ends the spinner for both the first load and a pull to refresh.
            swipeRefresh.setRefreshing(false);
            Toast.makeText(context, "List Refreshed!", Toast.LENGTH_SHORT).show();

        }
    }
}
