package ads.mediation;

import ads.client.VideoController;

/**
 * Exposes the VideoController of a mediated ad.
 */
public abstract interface VideoControllerProvider
{
  public abstract VideoController getVideoController();
}
