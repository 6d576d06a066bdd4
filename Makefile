INC := $(dir $(realpath $(shell which javac)))../include
RUN := java -Djava.library.path=target -cp target/classes jalrelix.Jalrelix

test:
	javac -d target/classes src/*/java/jalrelix/*.java
	g++ -O2 -shared -fPIC -I$(INC) -I$(INC)/linux -I/usr/include/eigen3 -o target/libjalrelix.so src/main/cpp/jalrelix.cpp
	$(RUN)Test
	$(RUN) | grep ' -2.0$$'
