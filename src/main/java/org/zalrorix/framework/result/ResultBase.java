/*
 * Empty common base type that SignedResponseParser.parse returns and that result classes such as
 * ErrorResult extend.
 */
package org.zalrorix.framework.result;

public class ResultBase
{
}
