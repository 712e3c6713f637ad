/*
 * Runs one build mode picked by the first argument, with the remaining arguments read as --key
 * value pairs. main must run first, because it sets the static base and target that every path
 * hangs from. In prepare, unpacking the AARs fills the staging class dirs, the list of fixed res
 * dirs and the set of extra R packages, and all three feed the aapt call. That call's .ap_ is then
 * named in the Robolectric properties. report only reads target/classes, while excludes recompiles
 * src/main/java with javac until a round passes and then splices the dropped files into pom.xml
 * between its markers.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build steps the Android Gradle plugin would do, for this Maven build (run by pom.xml through antrun,
 * as a single-file Java program: java -cp JETIFIER_CP src/build/AndroidBuild.java MODE ...).
 *
 * prepare: unpack every AAR Maven resolved (lists from dependency:build-classpath), jetify the ones built on
 *          android.support, put their classes.jar + libs/*.jar into target/classes (test-only AARs into
 *          target/test-classes), copy their res/ fixed for aapt v1, build the small extra "android" package
 *          with framework resources newer than framework-res.apk, run aapt (R.java + .ap_) and write
 *          com/android/tools/test_config.properties for Robolectric.
 * report:  count the first commit's classes compiled and list the source files left out of the build.
 * excludes: recompute the pom's excludes list by a fixpoint (compile all of src/main/java with stubs/java and R,
 *          drop every file with an error, repeat until clean) and write it into pom.xml. Run after
 *          `mvn -B generate-sources`: java src/build/AndroidBuild.java excludes
 */
public class AndroidBuild {

	/**
	 * Absolute, normalized project root, set by main before any mode runs; every other path is
	 * resolved from it or from target.
	 */
	static Path base;
	/**
	 * Always base/target. Every mode reads its inputs and writes its outputs under this directory.
	 */
	static Path target;

	public static void main(String[] args) throws Exception {
		Map<String, String> opt = new HashMap<>();
		// Options are taken in pairs from index 1, so a trailing unpaired argument is ignored, and
		// a repeated key keeps its last value. For example, [prepare, --package, a.b, --x] gives
		// only --package=a.b.
		for (int i = 1; i + 1 < args.length; i += 2) opt.put(args[i], args[i + 1]);
		base = Paths.get(opt.getOrDefault("--basedir", ".")).toAbsolutePath().normalize();
		target = base.resolve("target");
		if (args[0].equals("prepare")) prepare(opt);
		else if (args[0].equals("report")) report(opt);
		else if (args[0].equals("excludes")) excludes(opt);
		else throw new IllegalArgumentException(args[0]);
	}

	// ------------------------------------------------------------------ prepare

	static void prepare(Map<String, String> opt) throws Exception {
		long t0 = System.currentTimeMillis();
		// Both lists are written earlier by the Maven dependency plugin. A missing or empty list
		// reads as empty, so with no aars-all.txt nothing is unpacked.
		List<Path> mainAars = readList(target.resolve("aars-main.txt"));
		List<Path> allAars = readList(target.resolve("aars-all.txt"));
		Path classes = target.resolve("classes");
		Path testClasses = target.resolve("test-classes");
		// library classes are unpacked to target/aar-classes (test-only: aar-test-classes), then copied to the output dirs
		Path aarClasses = target.resolve("aar-classes");
		Path aarTestClasses = target.resolve("aar-test-classes");
		// The staging dirs are wiped so classes from AARs no longer listed do not carry over. The
		// copy into target/classes happens only after the loop.
		deleteTree(aarClasses);
		deleteTree(aarTestClasses);
		Files.createDirectories(aarClasses);
		Files.createDirectories(aarTestClasses);

		List<Path> resDirs = new ArrayList<>();
		Set<String> extraPackages = new TreeSet<>();
		// Names may be split by colons, commas or whitespace. Leading separators give an empty
		// first element, which is skipped. The TreeSet sorts the names and drops duplicates.
		for (String p : opt.getOrDefault("--extra-packages", "").split("[:,\\s]+")) if (!p.isEmpty()) extraPackages.add(p);

		Set<Path> seen = new LinkedHashSet<>();
		for (Path aar : allAars) {
			// Skips an AAR path that is listed twice. The size of seen is also the unpacked count
			// in the summary line.
			if (!seen.add(aar)) continue;
			// An AAR missing from the main list is test-only. Its classes go to test-classes, and
			// the continue below skips its resources and R package.
			boolean testOnly = !mainAars.contains(aar);
			// The folder name drops only a trailing .aar. For example, foo-1.0.aar unpacks to
			// target/aars/foo-1.0.
			String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
			Path dir = target.resolve("aars").resolve(name);
			deleteTree(dir);
			Path src = aar;
			if (refersToSupportLibrary(aar)) {
				// The jetified copy is written next to the unpack dir and is unpacked in place of
				// the original.
				src = target.resolve("aars").resolve(name + "-jetified.aar");
				jetify(aar, src);
				System.out.println("[android] jetified " + aar.getFileName());
			}
			unzip(src, dir, null);
			Path into = testOnly ? aarTestClasses : aarClasses;
			List<Path> jars = new ArrayList<>();
			if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
			if (Files.isDirectory(dir.resolve("libs")))
				try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
					s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
				}
			for (Path jar : jars) unzip(jar, into, AndroidBuild::keepClassEntry);
			if (testOnly) continue;
			// The manifest's package decides whether this library gets its own R class through
			// --extra-packages.
			String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
			Path res = dir.resolve("res");
			// A res dir with no regular files is left out, so aapt never gets a -S with nothing in
			// it.
			if (Files.isDirectory(res) && countFiles(res) > 0) {
				Path fixed = target.resolve("aar-res").resolve(name);
				copyResFixed(res, fixed);
				resDirs.add(fixed);
			}
			// The package is added only when the first jar (classes.jar if present) mentions its
			// own R$ inner classes. aapt then also writes an R for that package into gen.
			if (pkg != null && !jars.isEmpty() && refersToOwnR(jars.get(0), pkg)) extraPackages.add(pkg);
		}
		// copyTree replaces same-named files but never deletes other files already in classes or
		// test-classes.
		copyTree(aarClasses, classes);
		copyTree(aarTestClasses, testClasses);
		System.out.println("[android] " + seen.size() + " AARs unpacked (" + (seen.size() - mainAars.size()) + " test-only)");

		// aapt
		String aapt = opt.getOrDefault("--aapt", "aapt");
		Path frameworkRes = Paths.get(opt.getOrDefault("--framework-res", "/usr/share/android-framework-res/framework-res.apk"));
		Path manifest = base.resolve("src/main/AndroidManifest.xml");
		Path appRes = base.resolve("src/main/res");
		Path assets = base.resolve("src/main/assets");
		List<Path> allRes = new ArrayList<>();
		// The app's res comes before the library dirs because aapt v1 gives earlier -S dirs
		// precedence. App resources therefore override library resources with the same name.
		if (Files.isDirectory(appRes)) allRes.add(appRes);
		allRes.addAll(resDirs);

		// --android-all has no default, so leaving it out makes Paths.get(null) throw before aapt
		// runs.
		Path extraApk = buildExtraAndroidPackage(aapt, frameworkRes, Paths.get(opt.get("--android-all")), allRes);

		Path gen = target.resolve("generated-sources/aapt");
		// gen is cleared so R files for packages that are no longer extra do not stay behind.
		deleteTree(gen);
		Files.createDirectories(gen);
		Path apk = target.resolve(opt.getOrDefault("--apk-name", "resources.ap_"));
		// -m writes R.java under package directories in -J, -f overwrites the old .ap_, and
		// --auto-add-overlay lets library dirs add resources the app does not declare.
		List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
				"--no-version-vectors", "-M", manifest.toString()));
		for (Path r : allRes) { cmd.add("-S"); cmd.add(r.toString()); }
		if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
		cmd.add("-I"); cmd.add(frameworkRes.toString());
		// The second -I is added only when there are resources newer than framework-res.apk, so
		// references to them resolve against the generated "android" package.
		if (extraApk != null) { cmd.add("-I"); cmd.add(extraApk.toString()); }
		// The app's own package is dropped from the set because its R already comes from the -M
		// manifest. This also makes the printed count library packages only.
		extraPackages.remove(opt.get("--package"));
		if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
		cmd.add("-J"); cmd.add(gen.toString());
		cmd.add("-F"); cmd.add(apk.toString());
		run(cmd, target.resolve("aapt.log"));
		System.out.println("[android] aapt: R for " + opt.get("--package") + " + " + extraPackages.size()
				+ " library packages, " + allRes.size() + " res dirs -> " + base.relativize(apk));

		// Robolectric's test config
		Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
		Files.createDirectories(cfg.getParent());
		Properties p = new Properties();
		p.setProperty("android_merged_manifest", manifest.toString());
		p.setProperty("android_resource_apk", apk.toString());
		p.setProperty("android_custom_package", opt.get("--package"));
		// Robolectric reads these three keys from com/android/tools/test_config.properties on the
		// test class path. The file therefore points at the same manifest and .ap_ aapt just
		// built.
		try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "written by src/build/AndroidBuild.java"); }
		System.out.println("[android] prepare done in " + (System.currentTimeMillis() - t0) + " ms");
	}

	/**
	 * For example, a/module-info.class is dropped, META-INF/MANIFEST.MF is dropped,
	 * META-INF/services/x.Y is kept, and a/B.class or any resource outside META-INF is kept.
	 */
	static boolean keepClassEntry(String n) {
		if (n.endsWith("module-info.class")) return false;
		if (n.startsWith("META-INF/")) return n.startsWith("META-INF/services/");
		return true;
	}

	static List<Path> readList(Path f) throws IOException {
		List<Path> out = new ArrayList<>();
		if (!Files.exists(f)) return out;
		String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
		if (s.isEmpty()) return out;
		// The text is split on the platform path separator, as the dependency plugin's classpath
		// lists use it, and each entry is trimmed.
		for (String e : s.split(File.pathSeparator)) out.add(Paths.get(e.trim()));
		return out;
	}

	static String manifestPackage(Path m) throws IOException {
		if (!Files.exists(m)) return null;
		// A regex takes the first package="..." in the text; no XML parse is done.
		Matcher mm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(read(m));
		return mm.find() ? mm.group(1) : null;
	}

	/** True when the AAR's classes name android/support classes they do not define (built on the support library: jetify). */
	static boolean refersToSupportLibrary(Path aar) throws IOException {
		// The outer entries are scanned until classes.jar is found, and that entry is read as a
		// nested jar. Any entry under android/support/ returns false immediately, even if other
		// classes refer to it. Class bytes are searched only until a first reference is found, but
		// the scan continues looking for defining entries.
		try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
			for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
				if (!e.getName().equals("classes.jar")) continue;
				// This reads the current outer entry's bytes as a zip. It is not closed, because
				// closing it would also close z.
				ZipInputStream inner = new ZipInputStream(z);
				boolean refers = false;
				for (ZipEntry c; (c = inner.getNextEntry()) != null; ) {
					if (c.getName().startsWith("android/support/")) return false; // defines them itself (androidx.core's AIDL)
					if (!refers && c.getName().endsWith(".class") && contains(readAll(inner), "android/support/")) refers = true;
				}
				return refers;
			}
		}
		// An AAR without classes.jar is never jetified.
		return false;
	}

	static boolean refersToOwnR(Path jar, String pkg) throws IOException {
		// For example, pkg com.foo.bar gives com/foo/bar/R$, the internal-name prefix of R$id,
		// R$layout and the other R classes in a class file's constant pool.
		String needle = pkg.replace('.', '/') + "/R$";
		try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
			for (ZipEntry c; (c = z.getNextEntry()) != null; )
				if (c.getName().endsWith(".class") && contains(readAll(z), needle)) return true;
		}
		return false;
	}

	/** Jetifier (com.android.tools.build.jetifier:jetifier-processor, on the class path given by the pom), by reflection
	 *  so that the report mode runs without it. */
	static void jetify(Path in, Path out) throws Exception {
		String pkg = "com.android.tools.build.jetifier.";
		Class<?> parser = Class.forName(pkg + "core.config.ConfigParser");
		// The default config is reached through the Kotlin object's INSTANCE field, and the
		// processor through the class's Companion field. All calls go by name, so the jetifier
		// classes must be on the class path only when an AAR actually needs jetifying.
		Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
		Class<?> processorClass = Class.forName(pkg + "processor.Processor");
		Object companion = processorClass.getField("Companion").get(null);
		Object processor = companion.getClass().getMethod("createProcessor3", Class.forName(pkg + "core.config.Config"),
				boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class)
				.invoke(companion, config, false, false, true, false, true, null);
		Class<?> mapping = Class.forName(pkg + "processor.FileMapping");
		Set<Object> files = new HashSet<>();
		// A single FileMapping in→out is transformed, so out is the jetified AAR that prepare
		// unpacks.
		files.add(mapping.getConstructor(File.class, File.class).newInstance(in.toFile(), out.toFile()));
		processorClass.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(processor, files, true, false);
	}

	// ------------------------------------------------------------------ resources for aapt v1

	static final Pattern ID_ELEMENT = Pattern.compile("<id(\\s+name=\"[^\"]*\")\\s*(/>|>\\s*</id>)");
	/**
	 * Matches every opening attr tag, self-closing or not. Only those naming android: attributes
	 * are changed below.
	 */
	static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
	/**
	 * For example, <dimen name="a">50%</dimen> becomes <item type="dimen" name="a">50%</item>.
	 */
	static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen(\\s+name=\"[^\"]*\")>([^<]*%)</dimen>");

	/** Copies an AAR's res/ and rewrites the syntax aapt v1 cannot read (shared/BUILD.md). */
	static void copyResFixed(Path from, Path to) throws IOException {
		// The target is wiped first. Files.walk lists a directory before its contents, so each
		// parent dir exists by the time its files are copied.
		deleteTree(to);
		try (Stream<Path> s = Files.walk(from)) {
			for (Path f : (Iterable<Path>) s::iterator) {
				Path dest = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) { Files.createDirectories(dest); continue; }
				// This is the immediate folder name, such as values-v21 or layout. It selects the
				// set of rewrites.
				String folder = f.getParent().getFileName().toString();
				if (!f.toString().endsWith(".xml")) { Files.copy(f, dest); continue; }
				String x = read(f), y = x;
				if (folder.startsWith("values")) {
					// Turns <id name="x"/> or <id name="x"></id> into <item type="id" name="x"/>.
					y = ID_ELEMENT.matcher(y).replaceAll("<item type=\"id\"$1/>");
					Matcher m = ATTR_TAG.matcher(y);
					StringBuffer sb = new StringBuffer();
					while (m.find()) {
						String tag = m.group();
						// For example, <attr name="android:textColor" format="color"/> becomes
						// <attr name="android:textColor"/>. App-defined attrs keep their format.
						if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
						// quoteReplacement stops any $ or backslash in the tag text from being
						// read as a group reference.
						m.appendReplacement(sb, Matcher.quoteReplacement(tag));
					}
					y = m.appendTail(sb).toString();
					y = PERCENT_DIMEN.matcher(y).replaceAll("<item type=\"dimen\"$1>$2</item>");
				} else {
					// Outside values folders, each "@id/ reference becomes "@+id/, so aapt v1
					// declares the id even where it is not defined earlier.
					y = y.replace("\"@id/", "\"@+id/");
				}
				// Unchanged files are copied byte for byte. Only rewritten ones are re-encoded as
				// UTF-8.
				if (y.equals(x)) Files.copy(f, dest);
				else Files.write(dest, y.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:(attr|color|dimen|drawable|string|style|integer|bool|id|anim|interpolator|layout)/)?([A-Za-z_][\\w.]*)");
	/**
	 * Catches XML attribute names such as android:layout_width=, each recorded as
	 * attr/layout_width.
	 */
	static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\sandroid:([A-Za-z_]\\w*)\\s*=");
	/**
	 * Catches style items and declare-styleable entries such as name="android:textSize", recorded
	 * as attr/textSize.
	 */
	static final Pattern ANDROID_NAME = Pattern.compile("name=\"android:([A-Za-z_]\\w*)\"");

	/**
	 * framework-res.apk is API 29. Resources newer than that which the res dirs use go into a small package
	 * named "android" (aapt -x, package id 0x01) with their real ids read from android-all's android.R.
	 */
	static Path buildExtraAndroidPackage(String aapt, Path frameworkRes, Path androidAll, List<Path> resDirs) throws Exception {
		Set<String> known = new HashSet<>();
		// stderr is merged into stdout and only the output is read. Lines with "spec resource 0x…
		// android:type/name" give the set of type/name pairs the framework apk already has.
		Process pr = new ProcessBuilder(aapt, "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
		Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([\\w.]+)");
		try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null; ) {
				Matcher m = spec.matcher(line);
				if (m.find()) known.add(m.group(1) + "/" + m.group(2));
			}
		}
		// waitFor comes after the output is drained, so the child cannot block on a full pipe.
		pr.waitFor();
		Set<String> used = new TreeSet<>();
		for (Path dir : resDirs) {
			try (Stream<Path> s = Files.walk(dir)) {
				for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
					String x = read(f);
					Matcher m = ANDROID_REF.matcher(x);
					while (m.find()) used.add((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2));
					m = ANDROID_XML_ATTR.matcher(x);
					while (m.find()) used.add("attr/" + m.group(1));
					m = ANDROID_NAME.matcher(x);
					while (m.find()) used.add("attr/" + m.group(1));
				}
			}
		}
		// What is left is what the res dirs use that framework-res.apk lacks. For example, attr/x
		// stays when there is no spec line for it.
		used.removeAll(known);
		StringBuilder values = new StringBuilder(), pub = new StringBuilder();
		int n = 0;
		// The null parent makes android.R lookups see only the android-all jar, not this program's
		// class path.
		try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
			for (String u : used) {
				String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
				Integer id = null;
				try {
					Class<?> rc = Class.forName("android.R$" + type, false, cl);
					// R field names use underscores where resource names have dots. For example,
					// style Theme.Foo is looked up as R$style.Theme_Foo.
					id = rc.getField(name.replace('.', '_')).getInt(null);
				} catch (ReflectiveOperationException | LinkageError e) {
					// not a framework resource at all: aapt reports it if it matters
				}
				if (id == null) continue;
				n++;
				// public.xml pins each resource to its framework id, formatted as eight hex
				// digits. For example, 0x1010435 becomes 0x01010435.
				pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
				switch (type) {
					// Attrs get a format that accepts every kind of value, so any use of them
					// compiles. Other types get placeholder values, and unlisted types become an
					// @null item.
					case "attr": values.append("  <attr name=\"").append(name).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n"); break;
					case "color": values.append("  <color name=\"").append(name).append("\">#ff888888</color>\n"); break;
					case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
					case "style": values.append("  <style name=\"").append(name).append("\"/>\n"); break;
					case "string": values.append("  <string name=\"").append(name).append("\"></string>\n"); break;
					case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
					case "bool": values.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
					default: values.append("  <item type=\"").append(type).append("\" name=\"").append(name).append("\">@null</item>\n");
				}
			}
		}
		// With nothing to add, null makes prepare skip the second -I.
		if (n == 0) return null;
		Path dir = target.resolve("android-extra");
		deleteTree(dir);
		Files.createDirectories(dir.resolve("res/values"));
		Files.write(dir.resolve("AndroidManifest.xml"),
				"<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("res/values/values.xml"), ("<resources>\n" + values + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("res/values/public.xml"), ("<resources>\n" + pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		Path apk = dir.resolve("android-extra.apk");
		run(Arrays.asList(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
				"-S", dir.resolve("res").toString(), "-F", apk.toString()), dir.resolve("aapt.log"));
		System.out.println("[android] extra android package: " + n + " resources newer than framework-res.apk");
		return apk;
	}

	// ------------------------------------------------------------------ report

	static void report(Map<String, String> opt) throws IOException {
		Path src = base.resolve("src/main/java");
		Path classes = target.resolve("classes");
		List<String> in = new ArrayList<>(), out = new ArrayList<>();
		try (Stream<Path> s = Files.walk(src)) {
			// Sorting keeps the out list in a stable order from run to run.
			for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".java")).sorted()::iterator) {
				String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
				// A source counts as compiled only if a .class with the same path and name exists.
				// For example, a/B.java is compiled when target/classes/a/B.class exists.
				Path cls = classes.resolve(rel.replaceAll("\\.java$", ".class"));
				(Files.exists(cls) ? in : out).add(rel);
			}
		}
		StringBuilder b = new StringBuilder();
		b.append("Build report: ").append(in.size()).append(" of ").append(in.size() + out.size())
				.append(" source files of src/main/java compiled; ").append(out.size()).append(" still out of the build")
				.append(" (pom.xml <excludes>):\n");
		for (String o : out) b.append("  out: ").append(o).append('\n');
		b.append("Build report: ").append(in.size()).append(" compiled, ").append(out.size()).append(" out.\n");
		Files.createDirectories(target);
		Files.write(target.resolve("build-report.txt"), b.toString().getBytes(StandardCharsets.UTF_8));
		// Only --print-list true prints the whole list. Otherwise one summary line points at the
		// report file.
		if (Boolean.parseBoolean(opt.getOrDefault("--print-list", "false"))) System.out.print(b);
		else System.out.println("Build report: " + in.size() + " of " + (in.size() + out.size())
				+ " source files of src/main/java compiled, " + out.size() + " out (list: target/build-report.txt)");
	}

	// ------------------------------------------------------------------ excludes

	static void excludes(Map<String, String> opt) throws IOException {
		List<String> cp = new ArrayList<>();
		cp.add(target.resolve("aar-classes").toString());
		// aar-classes comes first, followed by the compile class path from the list file.
		for (Path p : readList(target.resolve("compile-classpath.txt"))) cp.add(p.toString());
		// A size below 2 means compile-classpath.txt was missing or empty. Together with a missing
		// aapt output dir, that shows generate-sources has not run.
		if (!Files.isDirectory(target.resolve("generated-sources/aapt")) || cp.size() < 2)
			throw new IllegalStateException("run `mvn -B generate-sources` first");
		Path src = base.resolve("src/main/java");
		List<File> extra = new ArrayList<>();
		// The stub sources and aapt's R sources are compiled in every round but never dropped, so
		// errors in them stop the loop below.
		for (Path root : Arrays.asList(base.resolve("stubs/java"), target.resolve("generated-sources/aapt")))
			if (Files.isDirectory(root))
				try (Stream<Path> s = Files.walk(root)) { s.filter(p -> p.toString().endsWith(".java")).forEach(p -> extra.add(p.toFile())); }
		TreeSet<Path> in = new TreeSet<>();
		try (Stream<Path> s = Files.walk(src)) { s.filter(p -> p.toString().endsWith(".java")).forEach(in::add); }
		TreeSet<String> out = new TreeSet<>();
		javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
		Path tmp = Files.createTempDirectory("excludes");
		try {
			// Each round either passes, removes at least one file, or throws, so the loop ends.
			// For example, if round 1 has 40 bad files, round 2 compiles the rest. Files that only
			// broke because they used a removed file fail in round 2 and are dropped then.
			for (int round = 1; ; round++) {
				javax.tools.DiagnosticCollector<javax.tools.JavaFileObject> diags = new javax.tools.DiagnosticCollector<>();
				try (javax.tools.StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
					List<File> files = new ArrayList<>(extra);
					for (Path p : in) files.add(p.toFile());
					// The high -Xmaxerrs makes each round report every erroring file rather than
					// stop at javac's default cap. -d tmp keeps the class output out of target.
					List<String> options = Arrays.asList("-proc:none", "-encoding", "UTF-8", "-source", "8", "-target", "8",
							"-nowarn", "-Xlint:-options", "-Xmaxerrs", "100000", "-d", tmp.toString(), "-cp", String.join(File.pathSeparator, cp));
					boolean ok = javac.getTask(null, fm, diags, options, null, fm.getJavaFileObjectsFromFiles(files)).call();
					Set<Path> bad = new TreeSet<>();
					List<String> elsewhere = new ArrayList<>();
					for (javax.tools.Diagnostic<? extends javax.tools.JavaFileObject> d : diags.getDiagnostics()) {
						if (d.getKind() != javax.tools.Diagnostic.Kind.ERROR) continue;
						// Errors with no source file, or whose file lies outside src/main/java, go
						// to elsewhere and are not grounds for dropping a file.
						Path f = d.getSource() == null ? null : Paths.get(d.getSource().toUri()).toAbsolutePath().normalize();
						if (f != null && f.startsWith(src)) bad.add(f);
						else elsewhere.add(d.toString());
					}
					System.out.println("[excludes] round " + round + ": " + in.size() + " files, " + bad.size() + " with errors");
					// Success breaks the loop even if warnings were reported. Only error
					// diagnostics mark files as bad.
					if (ok) break;
					if (bad.isEmpty()) {
						elsewhere.stream().limit(30).forEach(System.out::println);
						throw new IllegalStateException("errors outside src/main/java (stubs/java?): fix them first");
					}
					in.removeAll(bad);
					// out holds sorted, slash-separated paths relative to src/main/java, which is
					// the form the pom's exclude patterns use.
					for (Path b : bad) out.add(src.relativize(b).toString().replace(File.separatorChar, '/'));
				}
			}
		} finally {
			// The temporary class output is deleted whether the loop ends normally or throws.
			deleteTree(tmp);
		}
		Path pom = base.resolve("pom.xml");
		String text = read(pom);
		StringBuilder list = new StringBuilder();
		for (String o : out) list.append("            <exclude>").append(o).append("</exclude>\n");
		// The BEGIN marker must be followed directly by \n. Everything up to END, matched lazily
		// and across lines, is replaced with one 12-space-indented exclude line per dropped file.
		Matcher m = Pattern.compile("(<!-- EXCLUDES BEGIN -->\\n)(?s:.*?)(<!-- EXCLUDES END -->)").matcher(text);
		if (!m.find()) throw new IllegalStateException("markers EXCLUDES BEGIN/END not found in pom.xml");
		text = text.substring(0, m.start()) + m.group(1) + list + m.group(2) + text.substring(m.end());
		Files.write(pom, text.getBytes(StandardCharsets.UTF_8));
		System.out.println("[excludes] " + in.size() + " compile, " + out.size() + " out: pom.xml rewritten");
	}

	// ------------------------------------------------------------------ helpers

	static void run(List<String> cmd, Path log) throws IOException, InterruptedException {
		Files.createDirectories(log.getParent());
		// stdout and stderr go to the log file and are printed only when the exit code is nonzero.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		int rc = p.waitFor();
		if (rc != 0) {
			System.out.println(read(log));
			throw new IOException("failed (" + rc + "): " + String.join(" ", cmd));
		}
	}

	/**
	 * Decides by entry name whether unzip writes an entry. A null filter keeps every entry.
	 */
	interface EntryFilter { boolean keep(String name); }

	static void unzip(Path zip, Path to, EntryFilter filter) throws IOException {
		try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
			for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
				String n = e.getName();
				// Entries whose names contain ".." are skipped, as are those the filter rejects.
				if (n.contains("..") || (filter != null && !filter.keep(n))) continue;
				Path d = to.resolve(n);
				if (e.isDirectory()) { Files.createDirectories(d); continue; }
				Files.createDirectories(d.getParent());
				// This copies only the current entry's bytes. REPLACE_EXISTING lets a later jar
				// overwrite an earlier one's file.
				Files.copy(z, d, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// For a ZipInputStream this stops at the end of the current entry, not the end of the
		// archive.
		for (int r; (r = in.read(buf)) > 0; ) b.write(buf, 0, r);
		return b.toByteArray();
	}

	static boolean contains(byte[] hay, String needle) {
		byte[] n = needle.getBytes(StandardCharsets.UTF_8);
		outer:
		for (int i = 0; i + n.length <= hay.length; i++) {
			for (int j = 0; j < n.length; j++) if (hay[i + j] != n[j]) continue outer;
			return true;
		}
		return false;
	}

	static String read(Path f) throws IOException {
		return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
	}

	static long countFiles(Path d) throws IOException {
		// Only regular files are counted, so a res tree holding only empty folders counts as 0.
		try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).count(); }
	}

	static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path f : (Iterable<Path>) s::iterator) {
				// The relative path is resolved by its string form. Walk order creates each
				// directory before the files under it.
				Path d = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(d);
				else Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	static void deleteTree(Path d) throws IOException {
		if (!Files.exists(d)) return;
		try (Stream<Path> s = Files.walk(d)) {
			// Reverse order puts children (longer paths) before their parents, so each directory
			// is empty when it is deleted.
			for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
		}
	}
}
