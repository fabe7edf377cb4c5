/*
 * Mounts every JAX-RS resource of the application under the webresources path.
 */
package service;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("webresources")
public class ApplicationConfig extends Application {

}
