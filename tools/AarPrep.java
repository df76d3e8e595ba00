/*
 * Reads every AAR in the folder in sorted order, hands each embedded jar to unpack, and gathers
 * the manifest package and R.txt lines into nested sorted maps keyed by package, then resource
 * type, then "javaType name". One ids map is shared by all AARs, so a given type/name pair gets
 * the same number in every package. Once all AARs are read, one R.java per package is written from
 * those maps.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: Maven puts no AAR on a class path. For each AAR in a folder this unpacks its
 * classes.jar and libs/*.jar into a classes folder and writes an R class for its package from its
 * R.txt, ids numbered in one space from the given start (fields not final, so they are not
 * inlined). Usage: java tools/AarPrep.java AAR_DIR CLASSES_DIR R_SOURCE_DIR FIRST_ID
 */
public class AarPrep {
    public static void main(String[] args) throws IOException {
        Path aars = Path.of(args[0]), classes = Path.of(args[1]), rSources = Path.of(args[2]);
        // Integer.decode accepts decimal or 0x-prefixed hex, for example 0x7f010000.
        int nextId = Integer.decode(args[3]);
        Map<String, Map<String, Map<String, String>>> rByPackage = new TreeMap<>();
        Map<String, String> ids = new TreeMap<>();
        Pattern packagePattern = Pattern.compile("package=\"([^\"]+)\"");
        // A missing AAR folder is not an error: nothing is unpacked or written.
        if (!Files.isDirectory(aars)) {
            return;
        }
        try (Stream<Path> files = Files.list(aars)) {
            // Sorting fixes the order in which ids are handed out and which jar's copy of a class
            // is written last.
            for (Path aar : files.sorted().toList()) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    String packageName = null;
                    String rText = "";
                    for (ZipEntry entry : zip.stream().toList()) {
                        String name = entry.getName();
                        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                            unpack(zip.getInputStream(entry), classes);
                        } else if (name.equals("AndroidManifest.xml")) {
                            Matcher m = packagePattern.matcher(new String(zip.getInputStream(entry).readAllBytes()));
                            // The first package attribute found wins. Without one, the AAR's R.txt
                            // is dropped below, although its jars are already unpacked.
                            packageName = m.find() ? m.group(1) : null;
                        } else if (name.equals("R.txt")) {
                            rText = new String(zip.getInputStream(entry).readAllBytes());
                        }
                    }
                    if (packageName == null) {
                        continue;
                    }
                    Map<String, Map<String, String>> types = rByPackage.computeIfAbsent(packageName, k -> new TreeMap<>());
                    for (String line : rText.split("\n")) {
                        // The limit of 4 keeps array bodies whole: "int string app_name
                        // 0x7f0e0001" gives int, string, app_name, 0x7f0e0001. The empty text of
                        // an AAR without R.txt yields one field and is skipped.
                        String[] f = line.trim().split(" ", 4);
                        if (f.length < 4) {
                            continue;
                        }
                        String value;
                        if (f[0].equals("int[]")) {
                            // The array literal from R.txt is kept as written.
                            value = "new int[] " + f[3];
                        } else if (f[1].equals("styleable")) {
                            // Styleable ints keep their R.txt value instead of getting a new id.
                            value = f[3];
                        } else {
                            String key = f[1] + "/" + f[2];
                            if (!ids.containsKey(key)) {
                                // The R.txt value is discarded here. With nextId 0x7f010000, the
                                // first new key gets "0x7f010000" and the counter moves on, while
                                // a key seen in an earlier AAR reuses its number.
                                ids.put(key, String.format("0x%08x", nextId++));
                            }
                            value = ids.get(key);
                        }
                        // The field key is declaration text such as "int app_name", so a repeated
                        // line within one package overwrites the earlier value.
                        types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[0] + " " + f[2], value);
                    }
                }
            }
        }
        for (var p : rByPackage.entrySet()) {
            StringBuilder src = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            for (var t : p.getValue().entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (var field : t.getValue().entrySet()) {
                    src.append("    public static ").append(field.getKey()).append(" = ").append(field.getValue()).append(";\n");
                }
                src.append("  }\n");
            }
            // Package com.example.lib is written to R_SOURCE_DIR/com/example/lib/R.java.
            Path file = rSources.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.append("}\n"));
        }
    }

    private static void unpack(InputStream jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = classes.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the classes folder are skipped, as is each
                // jar's own manifest. Parent directories are created on demand below.
                if (e.isDirectory() || !target.startsWith(classes) || e.getName().equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                Files.createDirectories(target.getParent());
                // Copies only the current entry's bytes, and a file already present from an
                // earlier jar is replaced.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
