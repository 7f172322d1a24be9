/*
 * Maps a tab position to its section title. setPosition stores the number in a LiveData, and title
 * is derived from it through Transformations.map, so observers of getTitle get a new title after
 * each setPosition.
 */
package com.brivatix.watools.ui.tabs;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

public class TabViewModel extends ViewModel {
    private MutableLiveData<Integer> position = new MutableLiveData<>();
    private LiveData<String> title = Transformations.map(position, new Function<Integer, String>() {
        @Override
        public String apply(Integer input) {
            // 1 gives "Images" and 2 gives "Videos". Any other value, including 3 or 0, gives
            // "Saved".
            if (input == 1) {
                return "Images";
            } else if (input == 2) {
                return "Videos";
            } else {
                return "Saved";
            }
        }
    });

    public LiveData<String> getTitle() {
        return title;
    }

    public void setPosition(int i) { position.setValue(i);}
}
