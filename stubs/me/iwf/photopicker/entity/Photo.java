/*
 * Stand-in for Photo of PhotoPicker (me.iwf.photopicker), written for this project from its
 * callers: no registry serves the library. A picture (or video) file of the media store.
 */
package me.iwf.photopicker.entity;

public class Photo {

    private final int id;
    private final String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && ((Photo) o).path != null && ((Photo) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path == null ? id : path.hashCode();
    }
}
