package com.brivatix.watools.ui.tabs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;
import androidx.lifecycle.w;
import androidx.lifecycle.x;

public class TabViewModel extends x {
    private p<Integer> position = new p<>();
    /**
     * Position 1 gives Images and 2 gives Videos. Any other value, 3 included, gives Saved.
     * StatusFragment compares these exact strings.
     */
    private LiveData<String> title = w.a(position, new c.b.a.c.a<Integer, String>() {
        @Override
        public String a(Integer input) {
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

    public void setPosition(int i) { position.m(i);}
}
