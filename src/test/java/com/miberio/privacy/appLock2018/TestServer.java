/*
 * Starts AppServer once per JVM over a temporary folder and gives that folder to the tests, which
 * write JSON objects and raw files into it. Because the server reads the folder on every request,
 * a test changes what is served just by writing files. The folder path is kept in a system
 * property, so the server starts only on the first data() call in the JVM, even when several test
 * classes use it. clear empties the folder between tests without restarting the server.
 */
package com.miberio.privacy.appLock2018;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/**
 * Runs the server stand-in once per test JVM on the port of BuildConfig.SERVER_URL, serving a
 * temporary data folder that the tests fill (the server reads it afresh on every request).
 */
public final class TestServer {

    /**
     * Name of the system property holding the data folder path; once it is set, the server counts
     * as started.
     */
    private static final String KEY = "appLock2018.testServer.data";

    /**
     * Synchronized so that two first calls cannot both start a server on the same port.
     */
    public static synchronized File data() {
        String path = System.getProperty(KEY);
        if (path == null) {
            try {
                File folder = Files.createTempDirectory("appserver").toFile();
                // Only the port of SERVER_URL is used; URI.getPort gives -1 for a URL without an
                // explicit port.
                AppServer.start(URI.create(BuildConfig.SERVER_URL).getPort(), folder);
                path = folder.getPath();
                System.setProperty(KEY, path);
            } catch (BindException e) {
                throw new IllegalStateException("port of " + BuildConfig.SERVER_URL + " is taken", e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new File(path);
    }

    /** Empties the data folder. */
    public static void clear() {
        delete(data());
        // delete also removes the folder itself, so it is created again; data() returns the same
        // path from the property.
        data().mkdirs();
    }

    /** Writes one object of a list (wallpapers, upgrade, adconfig, themes). */
    public static void put(String list, String name, String json) throws IOException {
        // For example, put("themes", "a", json) writes themes/a.json as UTF-8.
        file(list + "/" + name + ".json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a file under the data folder (a file the server answers under /files/ goes in files/). */
    public static void file(String path, byte[] bytes) throws IOException {
        File file = new File(data(), path);
        // Creates missing parent folders, e.g. files/ for "files/a.png".
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /** The URL the server answers a file of files/ under. */
    public static String url(String path) {
        // SERVER_URL is concatenated as is, so it must end in a slash; url("a.png") gives
        // SERVER_URL + "files/a.png", which is answered from files/a.png.
        return BuildConfig.SERVER_URL + "files/" + path;
    }

    /**
     * Depth-first: children go before their folder, because File.delete fails on a folder that is
     * not empty; listFiles returns null for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
