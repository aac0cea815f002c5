/*
 * Unchecked exception whose four constructors pass message and cause unchanged to
 * RuntimeException.
 */
package serpro.dmed.util;

public class DmedRuntimeException extends RuntimeException
{

  public DmedRuntimeException()
  {
  }

  public DmedRuntimeException(String msg)
  {
    super(msg);
  }

  public DmedRuntimeException(String msg, Throwable cause)
  {
    super(msg, cause);
  }

  public DmedRuntimeException(Throwable cause)
  {
    super(cause);
  }

}
