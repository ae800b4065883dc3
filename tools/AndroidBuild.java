/*
 * Prepares an Android app for a plain JDK and Maven build. main unpacks the library AARs into the
 * compile and test class directories and gathers each library's res by manifest package. It then
 * runs aapt over the app and library res to produce resources.ap_ and R.java, and writes for each
 * library an R whose nested classes extend the app's. Finally it builds target/app-src and writes
 * Robolectric's config. The static fields base and target are set at the start of main and read by
 * unpack and lstarPackage, and libRes must be filled before the aapt command and the library R
 * classes are built from it.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android build steps that Maven has no plugin for here (JDK only, run at generate-sources):
 * unpacks the AARs that maven-dependency-plugin copied under target/dependency onto the class paths,
 * links the app's and the libraries' res with Debian's aapt into target/resources.ap_ and R,
 * writes the libraries' R classes, Robolectric's test_config.properties, and the compile tree
 * target/app-src (src/main/java plus stubs/devices/java).
 * Usage: java tools/AndroidBuild.java <basedir>
 */
public class AndroidBuild {
    static final String APP_PACKAGE = "com.ralretor.tvsepayparking";
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set only in main; unpack and lstarPackage resolve paths against target, so they need main to
     * run first.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");

        // TreeMap keeps packages sorted, so the -S order and the generated R files are the same
        // from run to run; two AARs with one package keep the later file name's res.
        Map<String, Path> libRes = new TreeMap<>();   // manifest package -> rewritten res folder
        unpack(target.resolve("dependency/compile"), target.resolve("classes"), libRes);
        // Passing null skips res handling, so test AARs add classes only.
        unpack(target.resolve("dependency/test"), target.resolve("test-classes"), null);

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // Built before the main aapt run because its apk is passed with -I, next to the framework
        // res.
        Path lstar = lstarPackage();
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", lstar.toString(), "-I", FRAMEWORK_RES,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // The app's res is added before any library res folder.
        if (Files.isDirectory(base.resolve("src/main/res"))) { cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString()); }
        for (Path r : libRes.values()) { cmd.add("-S"); cmd.add(r.toString()); }
        run(cmd);

        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Dropping final from the app R's nested classes lets the library R classes below extend
        // them.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        // kinds holds every nested class name of the app R, such as "id" or "string". For a
        // library package androidx.core this writes class string extends
        // com.ralretor.tvsepayparking.R.string {}, so androidx.core.R.string.x reaches the app's
        // linked value.
        List<String> kinds = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) kinds.add(m.group(1));
        for (String pkg : libRes.keySet()) {
            if (pkg.equals(APP_PACKAGE)) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            for (String k : kinds)
                sb.append("  public static final class ").append(k).append(" extends ")
                  .append(APP_PACKAGE).append(".R.").append(k).append(" {}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n").toString());
        }

        // Rebuilt from scratch each run; the generated tree is copied last, so its files replace
        // any same path from the two source trees.
        Path src = target.resolve("app-src");
        deleteTree(src);
        copyTree(base.resolve("src/main/java"), src);
        copyTree(base.resolve("stubs/devices/java"), src);
        copyTree(gen, src);

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n" +
                "android_resource_apk=" + target.resolve("resources.ap_") + "\n" +
                "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Unzips classes.jar and libs/*.jar of each AAR into classesDir; copies res (rewritten for aapt 1). */
    static void unpack(Path aarDir, Path classesDir, Map<String, Path> libRes) throws IOException {
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        // The stamp holds the sorted AAR file names. When it matches, unzipping and res copying
        // are skipped, but pkg is still read and libRes still filled from the earlier copy.
        Path stamp = classesDir.resolve(".aars-unpacked");
        String list = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        boolean fresh = Files.exists(stamp) && Files.readString(stamp).equals(list);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Entries named "res/..." are resolved against this folder's parent, so they land
            // inside it.
            Path resOut = target.resolve("aar-res").resolve(name).resolve("res");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                String pkg = null;
                ZipEntry man = zip.getEntry("AndroidManifest.xml");
                if (man != null) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(man).readAllBytes()));
                    if (m.find()) pkg = m.group(1);
                }
                if (!fresh) {
                    for (ZipEntry e : Collections.list(zip.entries()))
                        if (e.getName().equals("classes.jar") || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar")))
                            unzipJar(zip.getInputStream(e), classesDir);
                }
                // AARs without a manifest or a package attribute add classes only.
                if (libRes == null || pkg == null) continue;
                if (!fresh) {
                    deleteTree(resOut);
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (!n.startsWith("res/") || e.isDirectory()) continue;
                        // Only the directory part is checked, so res/values-v31/values.xml gives
                        // 31 and is skipped, while res/drawable-v21/x.xml is kept; the (/|-) also
                        // matches a -vNN that has further qualifiers after it.
                        Matcher v = Pattern.compile("-v(\\d+)(/|-)").matcher(n.substring(0, n.lastIndexOf('/') + 1));
                        if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                        Path out = resOut.getParent().resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.write(out, zip.getInputStream(e).readAllBytes());
                    }
                    if (Files.isDirectory(resOut)) rewriteRes(resOut);
                }
                // Only a res folder that exists on disk is registered with aapt.
                if (Files.isDirectory(resOut)) libRes.put(pkg, resOut);
            }
        }
        // The stamp is written only after every AAR is handled, so an exception part way through
        // leaves the old stamp and the next run redoes the work.
        Files.createDirectories(classesDir);
        Files.writeString(stamp, list);
    }

    static void unzipJar(InputStream in, Path dir) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Entries of the same name from later jars overwrite earlier ones, since Files.write
            // truncates.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.write(out, z.readAllBytes());
        }
    }

    /** The aapt-2-era constructs that aapt 1 rejects, rewritten in a library's res copy. */
    static void rewriteRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // Macros are collected from every file first, so a reference resolves even when the macro
        // is declared in another file.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String t = Files.readString(f), o = t;
            t = macro.matcher(t).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey(), e.getValue());
            // Applies to values folders with any qualifier, such as values-v21.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // For example <id name="x"/> becomes <item type="id" name="x"/>.
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Removes format="..." from declarations of android: attributes and leaves the
                // rest of the tag as it was.
                t = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(t)
                        .replaceAll(a -> Matcher.quoteReplacement(a.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                // For example <dimen name="w">50%</dimen> becomes a fraction item with 50% as its
                // value.
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Outside values folders, references of the form "@id/" become "@+id/", so aapt
                // creates the ID when it is referenced.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Writes a file only when a rewrite changed it.
            if (!t.equals(o)) Files.writeString(f, t);
        }
    }

    /** A one-attribute package that declares android:lStar (API 31), unknown to the API 29 framework-res. */
    static Path lstarPackage() throws Exception {
        Path dir = target.resolve("lstar");
        Path apk = dir.resolve("lstar.apk");
        // An existing apk is reused, so later builds skip this aapt run.
        if (Files.exists(apk)) return apk;
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"),
                "<resources><attr name=\"lStar\" format=\"float\"/><public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/></resources>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            // A for loop over an Iterable is used instead of forEach so the IOException from
            // Files.copy can propagate.
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // The relative path is rewritten with '/' so it resolves the same on any platform.
                String rel = from.relativize(p).toString().replace(File.separatorChar, '/');
                Path out = to.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parent directories.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout and read to the end before waitFor, so a full output pipe
        // cannot leave aapt blocked.
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        // Blank lines and two kinds of aapt warnings are dropped; the rest is printed.
        for (String line : out.split("\n"))
            if (!line.isBlank() && !line.contains("entry count inconsistent") && !line.contains("is not a valid resource name"))
                System.out.println("aapt: " + line);
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
    }
}
