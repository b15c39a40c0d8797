/*
 * Prepares the output folder and passes the model URI, target folder and arguments to a Generate
 * instance run under the caller's progress monitor, while a private helper resolves a template
 * path to a plugin URI inside an installed bundle or else to a workspace resource URI.
 */
package pellazo.ui.common;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.URI;
import org.osgi.framework.Bundle;

import pellazo.files.Generate;

public class GenerateAll {

	private URI modelURI;

	private File targetFolder;

	List<? extends Object> arguments;

	public GenerateAll(URI modelURI, File targetFolder, List<? extends Object> arguments) {
		this.modelURI = modelURI;
		this.targetFolder = targetFolder;
		this.arguments = arguments;
	}

	public void doGenerate(IProgressMonitor monitor) throws IOException
	{
	    // Creates the folder and any missing parent folders before generation writes into it.
	    if (!targetFolder.exists()) {
	    	targetFolder.mkdirs();
	    }
	    
	    Generate generate = new Generate(modelURI, targetFolder, arguments);
	    
		// BasicMonitor.toMonitor adapts the Eclipse monitor so progress and cancellation reach the
		// generator.
		generate.doGenerate(BasicMonitor.toMonitor(monitor));
	}

	private URI getTemplateURI(String symbolicName, IPath path) throws IOException {
		Bundle bundle = Platform.getBundle(symbolicName);
		/*
		 * No installed bundle with this name: use a platform resource URI
		 * pointing into the workspace.
		 */
		if (bundle == null) {
			return URI.createPlatformResourceURI(new Path(symbolicName).append(path).toString(), false);
		}
		URL url = bundle.getEntry(path.toString());
		                
		// A single-segment path skips this search and falls through to the workspace resource URI.
		if (url == null && path.segmentCount() > 1) {
			// The path does not exist in the bundle: look for an .emtl entry
			// whose trailing segments match the requested path.
			Enumeration<URL> allEmtlUri = bundle.findEntries("/", "*.emtl", true);
			if (allEmtlUri != null) {
				String[] pathSegments = path.segments();
				// Stops at the first matching entry, in the order the bundle enumerates them.
				while (url == null && allEmtlUri.hasMoreElements()) {
					URL nextUrl = allEmtlUri.nextElement();
					IPath emtlPath = new Path(nextUrl.getPath());
					// Keeps only the entry's last N segments, N being the requested path's length;
					// for example /bin/a/b/x.emtl against a/b/x.emtl drops bin and keeps
					// a/b/x.emtl.
					if (emtlPath.segmentCount() > path.segmentCount()) {
						emtlPath = emtlPath.removeFirstSegments(emtlPath.segmentCount() - path.segmentCount());
					}
					
					String[] segments = emtlPath.segments();
					
					// Entries with fewer segments than the requested path fail here.
					boolean segmentsMatch = segments.length == pathSegments.length;
					for (int i = 0; segmentsMatch && i < segments.length; i++) {
						segmentsMatch = segments[i].equals(pathSegments[i]);
					}
					
					if (segmentsMatch) {
						url = bundle.getEntry(nextUrl.getPath());
					}
				}
			}
		}
		
		URI retour;
		if (url != null) {
			// Joins the bundle name with the entry's path to form a platform plugin URI.
			retour = URI.createPlatformPluginURI(new Path(symbolicName).append(new Path(url.getPath())).toString(), false);
		} else {
			// If not, we use platform resource anyway.
			retour = URI.createPlatformResourceURI(new Path(symbolicName).append(path).toString(), false);
		}
		
		return retour;
	}

}
