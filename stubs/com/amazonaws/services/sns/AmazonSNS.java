// Stand-in for com.amazonaws.services.sns.AmazonSNS (AWS SDK): the SNS client interface.
package com.amazonaws.services.sns;

import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;

/**
 * Only createPlatformEndpoint; the SDK interface has many more calls.
 */
public interface AmazonSNS {

    CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request);
}
