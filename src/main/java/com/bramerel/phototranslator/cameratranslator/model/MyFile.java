package com.bramerel.phototranslator.cameratranslator.model;

public class MyFile {

    private String name, path;
    private long size;

    public MyFile(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    // The extension with its dot, such as ".pdf"; empty when the name has none.
    public String getFileType() {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
