/*
 * Turns each EClass in an Ecore model into a minimal Java source file. The model is loaded first,
 * then its whole containment tree is walked, and every EClass found is written to the target
 * folder with one private field per attribute. The monitor ticks once per file written.
 */
package pellazo.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

public class Generate {

	private URI modelURI;

	private File targetFolder;

	List<? extends Object> arguments;

	public Generate(URI modelURI, File targetFolder, List<? extends Object> arguments) {
		this.modelURI = modelURI;
		this.targetFolder = targetFolder;
		this.arguments = arguments;
	}

	public void doGenerate(Monitor monitor) throws IOException {
		Resource model = new EcoreResourceFactoryImpl().createResource(modelURI);
		// A missing or unreadable model throws IOException here, before the monitor task begins.
		model.load(null);
		monitor.beginTask("Generating " + modelURI, Monitor.UNKNOWN);
		for (TreeIterator<EObject> it = model.getAllContents(); it.hasNext();) {
			if (it.next() instanceof EClass eClass) {
				StringBuilder text = new StringBuilder("public class " + eClass.getName() + " {\n");
				// getEAttributes yields only the class's own attributes, so inherited ones get no
				// field.
				for (EAttribute attribute : eClass.getEAttributes()) {
					// An attribute whose type has no instance class name falls back to
					// java.lang.Object.
					text.append("\tprivate " + Objects.requireNonNullElse(attribute.getEAttributeType().getInstanceClassName(), "java.lang.Object") + " " + attribute.getName() + ";\n");
				}
				// The file is named after the class, so two EClasses with the same name leave only
				// the last one's output.
				Files.writeString(new File(targetFolder, eClass.getName() + ".java").toPath(), text.append("}\n"));
				monitor.worked(1);
			}
		}
		monitor.done();
	}

}
