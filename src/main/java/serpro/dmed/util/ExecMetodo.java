/*
 * Abstract base for reflective calls: SetMetodo binds a Method to be invoked on this instance,
 * SetArgs supplies its arguments, and execute() invokes it, doing nothing until a method is set.
 */
package serpro.dmed.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ExecMetodo  
{
  private Object o;
  private Method m;
  private Object[] args;

  public void SetArgs(Object[] argts)
  {
    args=argts;
  }
  /**
   * An index past the end returns null; before SetArgs the array is null, so this throws
   * NullPointerException.
   */
  public Object GetArg(int index)
  {
    if (index<args.length)
    {
      return args[index];
    }
    return null;
  }
  public void SetMetodo(Method method)  
   {
      o=this;
      m=method;
    
   }
  public void execute() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
  {
    if (m!=null)
    {
      m.invoke(o, args); 
    } 
  }

}
