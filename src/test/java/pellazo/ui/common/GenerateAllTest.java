/*
 * Runs GenerateAll end to end against an Ecore model on disk. It checks the exact text of each
 * generated file, and checks the failure path for a model that does not exist.
 */
package pellazo.ui.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenerateAllTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private void generate(String model, File target) throws IOException {
		new GenerateAll(URI.createFileURI(model), target, List.of()).doGenerate(new NullProgressMonitor());
	}

	@Test
	public void generatesOneClassPerEClassIntoANewFolder() throws IOException {
		// The output folder is not created beforehand, so the test also requires the generator to
		// create it.
		File target = new File(temp.getRoot(), "out");
		generate("src/test/resources/library.ecore", target);
		assertEquals("public class Book {\n\tprivate java.lang.String title;\n\tprivate int pages;\n}\n", Files.readString(new File(target, "Book.java").toPath()));
		// The expected java.lang.Object matches the fallback used when an attribute's type has no
		// instance class name.
		assertEquals("public class Writer {\n\tprivate java.lang.Object genre;\n}\n", Files.readString(new File(target, "Writer.java").toPath()));
	}

	@Test(expected = IOException.class)
	public void missingModelFails() throws IOException {
		// The test passes only if the missing model surfaces as IOException, not as another
		// exception type.
		generate("missing.ecore", temp.getRoot());
	}

}
