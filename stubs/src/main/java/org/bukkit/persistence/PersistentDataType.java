// Stand-in for Bukkit's org.bukkit.persistence.PersistentDataType: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.persistence;

/**
 * Defines only BYTE, INTEGER, DOUBLE, STRING and BOOLEAN. Bukkit's interface also has SHORT, LONG,
 * FLOAT, the array types and more, which this stub lacks.
 */
public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PrimitivePersistentDataType<>(Byte.class);
    PersistentDataType<Integer, Integer> INTEGER = new PrimitivePersistentDataType<>(Integer.class);
    PersistentDataType<Double, Double> DOUBLE = new PrimitivePersistentDataType<>(Double.class);
    PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);
    PersistentDataType<Byte, Boolean> BOOLEAN = new PersistentDataType<>() {
        @Override public Class<Byte> getPrimitiveType() { return Byte.class; }
        @Override public Class<Boolean> getComplexType() { return Boolean.class; }
        @Override public Byte toPrimitive(Boolean complex, PersistentDataAdapterContext context) { return (byte) (complex ? 1 : 0); }
        @Override public Boolean fromPrimitive(Byte primitive, PersistentDataAdapterContext context) { return primitive != 0; }
    };

    Class<P> getPrimitiveType();
    Class<C> getComplexType();
    P toPrimitive(C complex, PersistentDataAdapterContext context);
    C fromPrimitive(P primitive, PersistentDataAdapterContext context);

    class PrimitivePersistentDataType<P> implements PersistentDataType<P, P> {
        private final Class<P> type;

        protected PrimitivePersistentDataType(Class<P> type) { this.type = type; }

        @Override public Class<P> getPrimitiveType() { return type; }
        @Override public Class<P> getComplexType() { return type; }
        @Override public P toPrimitive(P complex, PersistentDataAdapterContext context) { return complex; }
        @Override public P fromPrimitive(P primitive, PersistentDataAdapterContext context) { return primitive; }
    }
}
