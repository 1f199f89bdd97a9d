package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMetaSetter {

        void send(Component component);
        void sendAll(List<? extends Component> list);

}
