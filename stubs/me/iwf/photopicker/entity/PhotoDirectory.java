/*
 * Stand-in for PhotoDirectory of PhotoPicker (me.iwf.photopicker), written for this project from
 * its callers: no registry serves the library. A folder (media store bucket) of pictures or videos,
 * newest first, with its name and cover picture.
 */
package me.iwf.photopicker.entity;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirectory {

    private final String name;
    private String coverPath;
    private final List<Photo> photos = new ArrayList<>();

    public PhotoDirectory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /** The live list of the folder's files. */
    public List<Photo> getPhotos() {
        return photos;
    }

    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public void addPhoto(int id, String path) {
        photos.add(new Photo(id, path));
    }
}
