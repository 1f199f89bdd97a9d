/*
 * Calls go addMavenCentral first, then resolveLibrary for each root dependency; while no
 * repository is set, any missing jar or pom fails at once. resolveLibrary marks the group and
 * artifact in loaded, downloads the jar if it is absent, adds it to the class loader and fetches
 * the pom. It then recurses into the pom's qualifying dependencies with the parent's verbose and
 * silent flags. download tries each repository in order and moves a file into place only once its
 * SHA-1 matches.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.plugin.Plugin;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Spigot gives plug-ins no Adventure: puts each library's jar into the data folder's libraries/ folder
 * (fetched from the repositories added and checked against their checksums, unless it is there already) and onto the plug-in's class path, then the
 * libraries its pom names for compile and run time, as Maven does; a library already loaded is not loaded again.
 */
public class LibraryLoader {
    // the Maven repository's address is a setting (-Dvzbackpack.repository=<url>); the plug-in names no host
    public static final String REPOSITORY_PROPERTY = "vzbackpack.repository";

    private final Plugin plugin;
    private final File folder;
    /**
     * Base URLs ending in '/', so Dependency.path can be appended as is.
     */
    private final List<String> repositories = new ArrayList<>();
    /**
     * Keyed by group:artifact without the version, so a second version of a library is skipped; a
     * key stays even when its load fails.
     */
    private final Set<String> loaded = new HashSet<>();

    public LibraryLoader(Plugin plugin, File dataFolder) {
        this.plugin = plugin;
        this.folder = new File(dataFolder, "libraries");
    }

    /**
     * Adds the one property URL per call, with a slash appended if it is missing; an unset or
     * blank property adds nothing.
     */
    public void addMavenCentral() {
        String url = System.getProperty(REPOSITORY_PROPERTY);
        if (url != null && !url.isBlank()) repositories.add(url.endsWith("/") ? url : url + "/");
    }

    public void resolveLibrary(Dependency dependency) throws BackpackException {
        // Marking before loading also stops poms that name each other from recursing forever.
        if (!loaded.add(dependency.groupId + ":" + dependency.artifactId)) return;
        // The pom sits beside the jar: lib-1.2.jar pairs with lib-1.2.pom.
        File jar = new File(folder, dependency.fileName()), pom = new File(folder, dependency.fileName().replaceAll("jar$", "pom"));
        try {
            if (!jar.isFile()) download(dependency.path(), jar);
            addToClassPath(jar.toURI().toURL());
            if (dependency.verbose) plugin.getLogger().info("Loaded library " + dependency);
            // The jar is already on the class path here, so a pom that cannot be fetched still
            // leaves the library loaded.
            if (!pom.isFile()) download(dependency.path().replaceAll("jar$", "pom"), pom);
        } catch (Throwable e) {
            // For a silent dependency any Throwable is swallowed, and its own dependencies are not
            // read.
            if (!dependency.silent) throw new BackpackException("Could not load library " + dependency + ": " + e, e);
            return;
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom).getElementsByTagName("dependency");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                // The grandparent check keeps direct project dependencies and drops those under
                // dependencyManagement or build plugins; a missing scope reads as "", so empty,
                // compile and runtime pass while test and provided do not.
                if (e.getParentNode().getParentNode().getNodeName().equals("project") && text(e, "scope").matches("|compile|runtime") && !text(e, "optional").equals("true")) {
                    try {
                        resolveLibrary(new DependencyBuilder().setGroupId(text(e, "groupId")).setArtifactId(text(e, "artifactId")).setVersion(text(e, "version"))
                                .setVerbose(dependency.verbose).setSilent(dependency.silent).build());
                    } catch (BackpackException x) {
                        // One failing child is logged, and its siblings still load.
                        plugin.getLogger().severe(x.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            if (!dependency.silent) throw new BackpackException("Could not read " + pom + ": " + e, e);
        }
    }

    private static String text(Element e, String tag) {
        NodeList nodes = e.getElementsByTagName(tag);
        // The first matching descendant, trimmed, or "" when the tag is absent.
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private void download(String path, File file) throws Exception {
        if (repositories.isEmpty()) {
            throw new IllegalStateException(file + " is missing and no repository is set (-D" + REPOSITORY_PROPERTY + "=<url>)");
        }
        Exception failure = null;
        for (String repository : repositories) {
            File part = new File(folder, file.getName() + ".part");
            try (InputStream in = URI.create(repository + path).toURL().openStream();
                 InputStream sum = URI.create(repository + path + ".sha1").toURL().openStream()) {
                Files.createDirectories(folder.toPath());
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // as Maven does: a file that does not match the SHA-1 checksum the repository keeps beside it is not used
                String expected = new String(sum.readAllBytes()).trim().split("\\s+")[0];
                // expected holds only the first token of the .sha1 file, which may carry a file
                // name after the hash; the comparison ignores case.
                if (!expected.equalsIgnoreCase(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(part.toPath()))))) {
                    throw new IOException(repository + path + " does not match its checksum " + expected);
                }
                // Only a verified file gets the final name, so the isFile check on the next run
                // never accepts a partial download.
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return;
            } catch (Exception e) {
                part.delete();
                failure = e;
            }
        }
        // Once every repository has failed, the last failure is thrown.
        throw failure;
    }

    // URLClassLoader#addURL is protected and java.base does not open it, so it is reached through the JDK's trusted lookup
    private void addToClassPath(URL url) throws Throwable {
        if (!(getClass().getClassLoader() instanceof URLClassLoader loader)) {
            throw new IllegalStateException("the plug-in's class loader is no URLClassLoader");
        }
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Field lookupField = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        MethodHandles.Lookup lookup = (MethodHandles.Lookup) unsafe.getObject(unsafe.staticFieldBase(lookupField), unsafe.staticFieldOffset(lookupField));
        lookup.findVirtual(URLClassLoader.class, "addURL", MethodType.methodType(void.class, URL.class)).invoke(loader, url);
    }
}
