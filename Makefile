INC := $(dir $(realpath $(shell which javac)))../include

test:
	javac -d target/classes src/*/java/jalrelix/*.java
	g++ -O2 -shared -fPIC -I$(INC) -I$(INC)/linux -I/usr/include/eigen3 -o target/libjalrelix.so src/main/cpp/jalrelix.cpp
	java -Djava.library.path=target -cp target/classes jalrelix.JalrelixTest
