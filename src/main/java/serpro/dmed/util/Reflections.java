/*
 * Finds the actual class passed as a type argument by walking up the superclass chain to the first
 * parameterized superclass.
 */
package serpro.dmed.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Reflections {

	/** Argumento de tipo de índice indice da primeira superclasse genérica de classe. */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> getGenericTypeArgument(Class<?> classe, int indice) {
		Type tipo = classe.getGenericSuperclass();
		while (!(tipo instanceof ParameterizedType)) {
			tipo = ((Class<?>) tipo).getGenericSuperclass();
		}
		// For class A extends B<String, Integer>, indice 1 yields Integer.class.
		return (Class<T>) ((ParameterizedType) tipo).getActualTypeArguments()[indice];
	}
}
