import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;

import pellazo.ui.common.GenerateAll;

// Plays the Eclipse IDE's part: calls GenerateAll as the plug-in's popup action would.
public class GenerateExample {

	public static void main(String[] args) throws Exception {
		// Expects the model path and the target folder first; any further arguments are passed on
		// as they are.
		new GenerateAll(URI.createFileURI(args[0]), new File(args[1]), Arrays.asList(args).subList(2, args.length)).doGenerate(new NullProgressMonitor());
	}

}
