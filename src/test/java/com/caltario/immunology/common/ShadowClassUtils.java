/*
 * Replaces ClassUtils.getFileNameByPackageName under Robolectric. The package name becomes a
 * resource path, and every class-path root holding it is asked for its classes. The full names of
 * the classes directly in that package are collected into one set; URLs of any protocol other than
 * file or jar add nothing.
 */
package com.caltario.immunology.common;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of ARouter's start: on a device ARouter lists its generated route classes from
 * the dex files; under Robolectric there are none, so the same package is listed from the class
 * path.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // For example "com.x.routes" becomes "com/x/routes", the form both directories and jar
        // entries use.
        String path = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // listFiles returns null when the path is not a directory, which counts here as no
                // files. Subdirectories are not walked.
                File[] files = new File(url.getPath()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        classNames.add(packageName + "." + file.getName().replace(".class", ""));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    // Keeps only classes directly in the package. With path "a/b", "a/b/C.class"
                    // passes, while "a/b/c/D.class" has a slash after the package prefix and is
                    // dropped.
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        classNames.add(name.replace('/', '.').replace(".class", ""));
                    }
                }
            }
        }
        return classNames;
    }
}
