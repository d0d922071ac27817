/*
 * Declares one method, which returns a Task carrying VelvoTorInfo.
 */
package velvotor;

import tasks.Task;

public interface VelvoTorProvider {

  public abstract Task<VelvoTorInfo> getVelvoTorInfo();
}
