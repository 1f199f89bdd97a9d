/*
 * Copies a jar entry by entry into a new jar, moving everything from one package to another.
 * remapJar renames each entry path and hands class files to remapClass, which rewrites the
 * bytecode with ASM so that type names under the old package point to the new one. Every other
 * entry is copied byte for byte.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class JarRemapper {
    public static void remapJar(File inputJar, File outputJar, String oldPackage, String newPackage) throws IOException {
        try (JarFile jarFile = new JarFile(inputJar);
             JarOutputStream out = new JarOutputStream(new FileOutputStream(outputJar))) {

            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                InputStream in = jarFile.getInputStream(entry);

                String entryPath = entry.getName();
                // The dotted package becomes a slash path, and String.replace swaps every
                // occurrence anywhere in the entry name; two entries that end up with the same
                // name make putNextEntry throw a ZipException.
                String newPath = entryPath.replace(oldPackage.replace(".", "/"), newPackage.replace(".", "/"));

                out.putNextEntry(new JarEntry(newPath));

                if (entryPath.endsWith(".class")) {
                    out.write(remapClass(in, oldPackage, newPackage));
                } else {
                    out.write(in.readAllBytes());
                }

                out.closeEntry();
            }
        }
    }

    private static byte[] remapClass(InputStream classData, String oldPackage, String newPackage) {
        try {
            ClassReader reader = new ClassReader(classData);
            ClassWriter writer = new ClassWriter(0);
            // The trailing slash keeps sibling packages apart: with old "org.example.lib" and new
            // "shaded.lib", "org/example/lib/util/Tool" becomes "shaded/lib/util/Tool" while
            // "org/example/libx/Tool" stays as it is.
            String oldPath = oldPackage.replace(".", "/") + "/", newPath = newPackage.replace(".", "/") + "/";
            // every class in the old package or below it moves into the new one, and so does each reference to it
            reader.accept(new ClassRemapper(writer, new Remapper() {
                @Override
                public String map(String internalName) {
                    return internalName.startsWith(oldPath) ? newPath + internalName.substring(oldPath.length()) : internalName;
                }
            }), 0);
            return writer.toByteArray();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
